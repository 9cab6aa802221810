// Stand-in for the Flurry analytics SDK's FlurryAgent (analytics service, not rebuilt): sessions, events
// and errors go to the Android log; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";
	private static boolean reportLocation = true;

	public static void setReportLocation(boolean report) {
		reportLocation = report;
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "Session started for " + apiKey + " in " + context.getClass().getSimpleName()
				+ (reportLocation ? " with location" : ""));
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "Session ended in " + context.getClass().getSimpleName());
	}

	public static void logEvent(String eventId) {
		logEvent(eventId, null);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.d(TAG, "Event " + eventId + (parameters != null ? " " + parameters : ""));
	}

	public static void onError(String errorId, String message, Throwable error) {
		Log.w(TAG, "Error " + errorId + ": " + message, error);
	}
}
