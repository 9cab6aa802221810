/*
 * Receives sync broadcasts from SyncReceiver so the implementer can reload.
 */
package com.weldanor.client.lists.sync.activities;

import android.content.Intent;

public interface SyncActivity {

	void reloadSyncedContent(Intent intent);
}
