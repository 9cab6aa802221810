/*
 * Holds the constants shared by the ad controls: key strings, the TOP/BOTTOM position enum and the
 * control type enum. It also holds a logger whose methods write to Logcat under one tag, but only
 * while the private flag is true.
 */
package com.cyrenor.ggg;

import android.util.Log;

public class Commons {

	public static final String LAST_SHOWED_TYPE="last_showed_type";
	
	public enum AD_POSITION{
		TOP,
		BOTTOM
	}
	
	/**
	 * 
	 * Type of the last Showed Control 
	 *
	 */
	public enum SASControlType{
		/**
		 * Each constant's toString returns the same text as its name, so both give identical
		 * strings.
		 */
		INTERSTITIAL{
			public String toString(){
				return "INTERSTITIAL";
			}
		},
		BANNER{
			public String toString(){
				return "BANNER";
			}
		},
		VIDEO{
			public String toString(){
				return "VIDEO";
			}
		}
	}
	
	/**
	 * 
	 * Last Showed Time Key 
	 *
	 */
	public static String LAST_SHOWED_TIME="last_showed_time";
	/**
	 * 
	 * Location Sended Key 
	 *
	 */
	public static String IS_LOCATION_SENDED="is_location_sended";
	//Log tag
	private static String SAS_TAG="SmartAdServer_ggg_SDK";
	
	//Turn this flag true for enabling the logging
	private static boolean LogCatWrite=false;
	/**
	 * Every method first checks LogCatWrite, so with the flag false as set here, all calls do
	 * nothing; a null exception logs as UNKNOWN.
	 */
	public static class LogSAS{
		
		public static void e(Exception e){
			if(LogCatWrite){
				Log.e(SAS_TAG, e!=null?e.getMessage():"UNKNOWN");
			}
		}
		
		public static void e(String message,Exception e){
			if(LogCatWrite){
				Log.e(SAS_TAG, message+".- "+(e!=null?e.getMessage():"UNKNOWN"));
			}
		}
		
		public static void i(String message){
			if(LogCatWrite){
				Log.i(SAS_TAG, message);
			}
		}
		
		public static void d(String message){
			if(LogCatWrite){
				Log.d(SAS_TAG, message);
			}
		}

	}
}
