/*
 * Guice module that binds the preferences file name constant to the SharedPreferencesName
 * annotation, which RoboGuice reads to choose the SharedPreferences file.
 */
package com.weldanor.client.app.modules;

import com.google.inject.AbstractModule;
import com.weldanor.client.app.handler.PreferencesHandler;

import roboguice.inject.SharedPreferencesName;

public class ConstantsModule extends AbstractModule {

	@Override
	protected void configure() {
		bindConstant()
				.annotatedWith(SharedPreferencesName.class)
				.to(PreferencesHandler.PREFERENCES_FILE);
	}
}
