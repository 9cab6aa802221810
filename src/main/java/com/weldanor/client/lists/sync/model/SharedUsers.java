package com.weldanor.client.lists.sync.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The users a list is shared with, and whether each has accepted the share.
 */
public class SharedUsers {

	private List<SharedUser> users = new ArrayList<SharedUser>();

	public List<SharedUser> getUsers() {
		return users;
	}

	public static class SharedUser {

		private String username;
		private boolean accepted;

		public String getUsername() {
			return username;
		}

		public boolean isAccepted() {
			return accepted;
		}
	}
}
