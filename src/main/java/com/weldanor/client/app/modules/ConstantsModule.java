package com.weldanor.client.app.modules;

import com.google.inject.AbstractModule;

import roboguice.inject.SharedPreferencesName;

public class ConstantsModule extends AbstractModule {

	@Override
	protected void configure() {
		bindConstant()
				.annotatedWith(SharedPreferencesName.class)
				.to("WELDANOR.PREFERENCES");
	}
}
