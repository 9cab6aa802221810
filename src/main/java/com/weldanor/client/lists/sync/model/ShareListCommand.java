package com.weldanor.client.lists.sync.model;

import com.weldanor.client.lists.model.MyList;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a share request: the users to share with, and either the whole list (a list not yet on
 * the server) or the server id of the list.
 */
public class ShareListCommand {

	private String token;
	private List<String> userList = new ArrayList<String>();
	private String listId;
	private List<MyList> lists = new ArrayList<MyList>();

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserList(List<String> userList) {
		this.userList = userList;
	}

	public void setListId(String listId) {
		this.listId = listId;
	}

	public List<MyList> getLists() {
		return lists;
	}
}
