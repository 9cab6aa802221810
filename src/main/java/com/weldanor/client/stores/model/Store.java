package com.weldanor.client.stores.model;

import com.weldanor.client.app.utils.image.model.Image;

/**
 * A store that sells a product: its id, name and logo. toString gives the name, which is what an
 * autocomplete field shows for a picked store.
 */
public class Store {

	private String id;

	private String name;

	private Image image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	/**
	 * True only when there is an image with a URL.
	 */
	public boolean hasImage() {
		return image != null && image.getUrl() != null;
	}

	@Override
	public String toString() {
		return name;
	}

}
