package com.weldanor.client.app;

import com.squareup.otto.Bus;

/**
 * The one event bus of the app, so every screen registers on and posts to the same instance.
 */
public final class BusProvider {

	private static final Bus BUS = new Bus();

	public static Bus getInstance() {
		return BUS;
	}

}
