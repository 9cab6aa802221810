package com.weldanor.client;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
