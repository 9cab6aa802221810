/*
 * Fluent builder that turns one list and its products into a SyncProductCommandsBatch holding a
 * single list command, where every product becomes a product command of the same kind. Setters
 * return the builder for chaining, and build reads whatever token, list, products and command kind
 * were set so far.
 */
package com.weldanor.client.lists.sync.builder;

import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.model.SyncListCommand;
import com.weldanor.client.lists.sync.model.SyncProductCommand;
import com.weldanor.client.lists.sync.model.SyncProductCommandKind;
import com.weldanor.client.lists.sync.model.SyncProductCommandsBatch;
import com.weldanor.client.products.model.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SyncCommandsBuilder {
	private SyncProductCommandKind commandKind;
	private List<Product> products;
	private MyList list;
	private String token;

	public SyncCommandsBuilder forList(MyList list) {
		this.list = list;
		return this;
	}

	public SyncCommandsBuilder withCommand(SyncProductCommandKind command) {
		this.commandKind = command;
		return this;
	}

	/**
	 * Copies the set into a new list, replacing any products set before.
	 */
	public SyncCommandsBuilder withProducts(Set<Product> productsToAdd) {
		this.products = new ArrayList<Product>(productsToAdd);
		return this;
	}

	/**
	 * Replaces any earlier products with just this one.
	 */
	public SyncCommandsBuilder withProduct(Product product) {
		this.products = new ArrayList<Product>();
		this.products.add(product);
		return this;
	}

	public SyncCommandsBuilder withToken(String token) {
		this.token = token;
		return this;
	}

	/**
	 * forList must have been called first, since the list's id and name are read here.
	 */
	public SyncProductCommandsBatch build() {
		SyncProductCommandsBatch batchCommand = new SyncProductCommandsBatch();
		batchCommand.setToken(token);
		batchCommand.getLists().add(createListCommand());
		return batchCommand;
	}

	private SyncListCommand createListCommand() {
		SyncListCommand listCommand = new SyncListCommand();
		listCommand.setListId(list.getListId());
		listCommand.setName(list.getName());
		// With null or empty products the list command carries no product commands, and
		// commandKind is then never read.
		if (products != null && products.size() > 0) {
			List<SyncProductCommand> commands = generateProductCommands();
			listCommand.getCommands().addAll(commands);
		}
		return listCommand;
	}

	private List<SyncProductCommand> generateProductCommands() {
		List<SyncProductCommand> commands = new ArrayList<SyncProductCommand>();
		for (Product product : products) {
			SyncProductCommand command = new SyncProductCommand();
			command.setCommand(commandKind.getId());
			command.parseFromProduct(product);
			commands.add(command);
		}
		return commands;
	}
}
