// Stand-in for Urban Airship's PushManager (push service, not rebuilt): registration hands out a locally
// made APID and tells the registered intent receiver on this device; tags are only kept here. Nothing goes
// to the network.
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.Logger;
import com.urbanairship.UAirship;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {

	public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.PUSH_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";
	public static final String ACTION_REGISTRATION_FINISHED = "com.urbanairship.push.REGISTRATION_FINISHED";

	public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
	public static final String EXTRA_APID = "com.urbanairship.push.APID";
	public static final String EXTRA_REGISTRATION_VALID = "com.urbanairship.push.REGISTRATION_VALID";

	private static PushManager instance;

	private Class<? extends BroadcastReceiver> intentReceiver;
	private boolean enabled;
	private String apid;
	private Set<String> tags = new HashSet<String>();

	public static synchronized PushManager shared() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public static void enablePush() {
		shared().enabled = true;
		shared().updateApidIfNecessary();
	}

	public void setIntentReceiver(Class<? extends BroadcastReceiver> receiver) {
		intentReceiver = receiver;
	}

	public String getAPID() {
		return apid;
	}

	public void setTags(Set<String> tags) {
		this.tags = new HashSet<String>(tags);
	}

	/**
	 * Registers this device with the local stand-in: makes an APID the first time and tells the
	 * intent receiver that registration finished. Does nothing while push is disabled.
	 */
	public void updateApidIfNecessary() {
		if (!enabled) {
			return;
		}
		if (apid == null) {
			apid = UUID.randomUUID().toString();
		}
		Logger.info("Registered with tags " + tags);
		Intent intent = new Intent(ACTION_REGISTRATION_FINISHED);
		intent.putExtra(EXTRA_APID, apid);
		intent.putExtra(EXTRA_REGISTRATION_VALID, true);
		send(intent);
	}

	private void send(Intent intent) {
		if (!enabled || intentReceiver == null) {
			Logger.info("Push intent dropped, push disabled or no intent receiver: " + intent.getAction());
			return;
		}
		Context context = UAirship.shared().getApplicationContext();
		intent.setClass(context, intentReceiver);
		context.sendBroadcast(intent);
	}
}
