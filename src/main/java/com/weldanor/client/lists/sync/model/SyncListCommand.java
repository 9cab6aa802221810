package com.weldanor.client.lists.sync.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.weldanor.client.lists.sync.database.SyncCommandsColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes to one shared list sent to the server: its product commands, or none when only the
 * list itself (its name) changed. While it waits it is stored as JSON in the sync_command table.
 */
public class SyncListCommand implements Parcelable {

	/* row id in the sync_command table, never part of the JSON */
	private transient long id;
	private String listId;
	private String name;
	private List<SyncProductCommand> commands = new ArrayList<SyncProductCommand>();

	public SyncListCommand() {
		super();
	}

	private SyncListCommand(Parcel in) {
		this();
		readFromParcel(in);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setListId(String listId) {
		this.listId = listId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SyncProductCommand> getCommands() {
		return commands;
	}

	/**
	 * Values of a row of the sync_command table: the server list id and this command as JSON.
	 */
	public ContentValues parseContentValues() {
		ContentValues values = new ContentValues();
		values.put(SyncCommandsColumns.LIST_ID, listId);
		values.put(SyncCommandsColumns.COMMAND, new Gson().toJson(this));
		return values;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as readFromParcel.
		dest.writeLong(id);
		dest.writeString(listId);
		dest.writeString(name);
		dest.writeTypedList(commands);
	}

	private void readFromParcel(Parcel in) {
		id = in.readLong();
		listId = in.readString();
		name = in.readString();
		in.readTypedList(commands, SyncProductCommand.CREATOR);
	}

	public static final Parcelable.Creator<SyncListCommand> CREATOR = new Parcelable.Creator<SyncListCommand>() {
		public SyncListCommand createFromParcel(Parcel in) {
			return new SyncListCommand(in);
		}

		public SyncListCommand[] newArray(int size) {
			return new SyncListCommand[size];
		}
	};
}
