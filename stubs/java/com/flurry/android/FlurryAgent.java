// Stand-in for the Flurry analytics SDK's FlurryAgent (analytics service, not rebuilt): sessions, events
// and errors go to the Android log, and the last event names are kept in memory; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";
	private static final int MAX_EVENTS = 100;

	private static final List<String> loggedEvents = new ArrayList<String>();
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
		synchronized (loggedEvents) {
			if (loggedEvents.size() == MAX_EVENTS) {
				loggedEvents.remove(0);
			}
			loggedEvents.add(eventId);
		}
	}

	public static void onError(String errorId, String message, Throwable error) {
		Log.w(TAG, "Error " + errorId + ": " + message, error);
	}

	/**
	 * The names of the last events logged, oldest first.
	 */
	public static List<String> getLoggedEvents() {
		synchronized (loggedEvents) {
			return new ArrayList<String>(loggedEvents);
		}
	}
}
