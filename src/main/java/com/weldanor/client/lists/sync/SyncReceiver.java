/*
 * Forwards each received broadcast's intent to a registered SyncActivity so it can reload synced
 * content; the activity must be set through setSyncActivity before any broadcast arrives.
 */
package com.weldanor.client.lists.sync;

import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;
import com.weldanor.client.lists.sync.activities.SyncActivity;

import roboguice.receiver.RoboBroadcastReceiver;

public class SyncReceiver extends RoboBroadcastReceiver {
	/**
	 * Public action string; handleReceive does not check the intent's action itself.
	 */
	public static final String SYNC_INTENT_FILTER = "com.weldanor.client.LIST_SYNCED";
	private SyncActivity syncActivity;
	private final Context context;

	@Inject
	public SyncReceiver(final Context context) {
		this.context = context;
	}

	@Override
	protected void handleReceive(final Context context, final Intent intent) {
		super.handleReceive(context, intent);

		// With no activity registered, delivery fails with IllegalArgumentException.
		if (syncActivity == null) {
			throw new IllegalArgumentException("You MUST set a syncactivity");
		}
		syncActivity.reloadSyncedContent(intent);
	}

	public void setSyncActivity(final SyncActivity activity) {
		this.syncActivity = activity;
	}
}
