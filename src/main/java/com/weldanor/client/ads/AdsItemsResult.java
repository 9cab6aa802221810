package com.weldanor.client.ads;

import java.util.List;

public class AdsItemsResult {

	private List<AdsItem> items;

	/**
	 * @return the items
	 */
	public List<AdsItem> getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<AdsItem> items) {
		this.items = items;
	}

}
