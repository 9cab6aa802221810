package com.weldanor.client.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.weldanor.client.products.activities.SearchProductsActivity;
import com.urbanairship.push.PushManager;

/**
 * Receives the intents of the push service (set with PushManager.setIntentReceiver): a received
 * push and the end of the registration are logged, and opening a push notification starts the app
 * on its home search screen.
 */
public class PushReceiver extends BroadcastReceiver {

	private static final String TAG = PushReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (PushManager.ACTION_PUSH_RECEIVED.equals(action)) {
			Log.i(TAG, "Push received: " + intent.getStringExtra(PushManager.EXTRA_ALERT));
		} else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(action)) {
			Log.i(TAG, "Push notification opened: " + intent.getStringExtra(PushManager.EXTRA_ALERT));
			Intent launch = new Intent(context, SearchProductsActivity.class);
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		} else if (PushManager.ACTION_REGISTRATION_FINISHED.equals(action)) {
			Log.i(TAG, "Push registration finished, APID: " + intent.getStringExtra(PushManager.EXTRA_APID)
					+ ", valid: " + intent.getBooleanExtra(PushManager.EXTRA_REGISTRATION_VALID, false));
		}
	}

}
