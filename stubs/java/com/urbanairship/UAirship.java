// Stand-in for Urban Airship's UAirship (push service, not rebuilt): takeOff keeps the application for
// the push stand-in; nothing goes to the network.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

public class UAirship {

	private static UAirship instance;

	private final Application application;

	private UAirship(Application application) {
		this.application = application;
	}

	public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
		instance = new UAirship(application);
		Logger.info("UAirship took off (local stand-in)");
	}

	public static synchronized UAirship shared() {
		if (instance == null) {
			throw new IllegalStateException("UAirship.takeOff must be called first");
		}
		return instance;
	}

	public Context getApplicationContext() {
		return application.getApplicationContext();
	}
}
