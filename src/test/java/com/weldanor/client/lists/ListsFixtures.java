package com.weldanor.client.lists;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weldanor.client.TestSupport;
import com.weldanor.client.app.WeldanorApplication;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.lists.handler.ListsHandler;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.handler.ListsShareHandler;
import com.weldanor.client.lists.sync.service.ListsOutputSyncService;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.trupe.handler.UserHandler;
import com.weldanor.client.trupe.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** What the lists tests share: the app's own handlers, stored lists, a logged-in user and long presses. */
final class ListsFixtures {

	private ListsFixtures() {
	}

	static void start() {
		TestSupport.startWithCountry(app());
	}

	/** A catalogue product as a search returns it. */
	static Product product(String id, String name, String price) {
		Product product = new Product();
		product.setProductId(id);
		product.setName(name);
		product.setKind("generic");
		product.setPrice(new BigDecimal(price));
		product.setCurrencyCode("EUR");
		return product;
	}

	/** Stores a list with its products the way the app stores a loaded list (ListsHandler.addList). */
	static MyList storeList(String name, boolean shared, Product... products) {
		MyList list = new MyList();
		list.setName(name);
		list.setShared(shared);
		list.setProducts(new ArrayList<Product>(Arrays.asList(products)));
		return TestSupport.call(done -> TestSupport.get(ListsHandler.class).addList(list, done));
	}

	/** A stored list shared through the server by the logged-in user, stored back as ShareListActivity does. */
	static MyList sharedList(String name, Product... products) {
		MyList list = storeList(name, false, products);
		MyList shared = TestSupport.call(done -> TestSupport.get(ListsShareHandler.class).shareList(list, new ArrayList<String>(), done));
		list.setListId(shared.getListId());
		list.setShared(true);
		Boolean updated = TestSupport.call(done -> TestSupport.get(ListsHandler.class).updateList(list, done));
		assertTrue(updated);
		commandsSent();
		return list;
	}

	/** Runs a started service the way the system does, past its 5 s wait for more commands. */
	static <T extends Service> T run(Class<T> type, Intent intent) {
		T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		return service;
	}

	/** Registers a new user on the users server and saves the session the way LoginActivity does. */
	static User logIn() {
		return logIn("lists" + System.nanoTime() + "@example.org");
	}

	static User logIn(String name) {
		User user = TestSupport.call(done -> TestSupport.get(UserHandler.class).register(new User(name, "secret"), WeldanorApplication.deviceId(), done));
		new PreferencesHandler(app()).saveUserInfo(user);
		return user;
	}

	/** Long-presses the item at the position and picks the context menu entry with the given title. */
	static void longPress(AbsListView grid, int position, String entry) {
		View item = grid.getChildAt(position - grid.getFirstVisiblePosition());
		assertTrue(item.performLongClick());
		ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < entries.getCount(); i++) {
			if (entry.equals(String.valueOf(entries.getItemAtPosition(i)))) {
				entries.performItemClick(entries.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + entry);
	}

	/** The services of the given class that the app started since the last call (its start also starts the output sync). */
	static List<Intent> startedServices(Class<?> type) {
		List<Intent> started = new ArrayList<Intent>();
		for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null;) {
			if (intent.getComponent().getClassName().equals(type.getName())) {
				started.add(intent);
			}
		}
		return started;
	}

	/** The command batches handed to ListsOutputSyncService since the last call, as the JSON the server gets. */
	static List<String> commandsSent() {
		List<String> commands = new ArrayList<String>();
		for (Intent intent : startedServices(ListsOutputSyncService.class)) {
			if (intent.hasExtra("command")) {
				commands.add(new Gson().toJson((Object) intent.getParcelableExtra("command")));
			}
		}
		return commands;
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
