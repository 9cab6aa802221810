// Stand-in for Urban Airship's Logger (push service, not rebuilt): writes to the Android log.
package com.urbanairship;

import android.util.Log;

public class Logger {

	public static final String TAG = "UrbanAirship";

	public static void info(String message) {
		Log.i(TAG, message);
	}
}
