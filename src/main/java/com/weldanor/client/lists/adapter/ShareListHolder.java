/*
 * Holds the name, author and action button of one shared-list row, found once when the row is
 * inflated, so ShareListAdapter can rebind recycled rows without searching the view tree again.
 */
package com.weldanor.client.lists.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldanor.client.R;

public class ShareListHolder {

	private final TextView listName;
	private final TextView listShareAuthor;
	private final Button loadButton;
	
	public ShareListHolder(View item) {
		this.listName = (TextView) item.findViewById(R.id.shared_list_name);
		this.listShareAuthor = (TextView) item.findViewById(R.id.shared_list_author);
		this.loadButton = (Button) item.findViewById(R.id.shared_list_load_button);
	}

	public TextView getListName() {
		return listName;
	}

	public TextView getListShareAuthor() {
		return listShareAuthor;
	}

	public Button getLoadButton() {
		return loadButton;
	}
}
