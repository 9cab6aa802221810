/*
 * Carries an auth token and a list of list commands as one Parcelable, so a batch can travel in an
 * Intent extra to ListsOutputSyncService and be sent there as a single request. writeToParcel
 * writes the token and then the commands, and readFromParcel reads them back in that same order.
 */
package com.weldanor.client.lists.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SyncProductCommandsBatch implements Parcelable {

	private String token;
    private List<SyncListCommand> lists = new ArrayList<SyncListCommand>();

    public SyncProductCommandsBatch(){
        super();
    }

    private SyncProductCommandsBatch(Parcel in) {
        this();
        readFromParcel(in);
    }

    public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

    public List<SyncListCommand> getLists() {
        return lists;
    }

    public void setLists(List<SyncListCommand> lists) {
        this.lists = lists;
    }

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeTypedList(lists);
	}

    private void readFromParcel(Parcel in) {
        token = in.readString();
        // Fills the list created by the field initializer rather than assigning a new one.
        in.readTypedList(lists, SyncListCommand.CREATOR);
    }

    /**
     * Used when a Parcel or Bundle rebuilds a batch, which goes through the private constructor.
     */
    public static Parcelable.Creator<SyncProductCommandsBatch> CREATOR = new Parcelable.Creator<SyncProductCommandsBatch>() {
        public SyncProductCommandsBatch createFromParcel(Parcel in) {
            return new SyncProductCommandsBatch(in);
        }

        public SyncProductCommandsBatch[] newArray(int size) {
            return new SyncProductCommandsBatch[size];
        }
    };
}
