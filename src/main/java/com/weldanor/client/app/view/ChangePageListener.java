/*
 * Callback for moving to another page, given as an int index.
 */
package com.weldanor.client.app.view;

public interface ChangePageListener {

	public void changePage(int page);

}
