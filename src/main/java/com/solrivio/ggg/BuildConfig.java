package com.solrivio.ggg;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
