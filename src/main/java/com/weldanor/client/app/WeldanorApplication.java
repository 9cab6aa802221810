/*
 * Sets up process-wide state when the application starts and exposes it through static getters.
 * Those fields hold values only after onCreate has run; before that deviceId, imageCache and
 * localImagesDir are null and agentId is empty. onCreate reads the device's ANDROID_ID, then
 * configureCache creates the image directories and bitmap cache, starts the list output sync
 * service and builds the agent string. Push setup comes last.
 */
package com.weldanor.client.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.weldanor.client.app.receivers.PushReceiver;
import com.weldanor.client.lists.sync.service.ListsOutputSyncService;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Logger;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.io.File;

import uk.co.senab.bitmapcache.BitmapLruCache;

public class WeldanorApplication extends Application {

	private static String deviceId;
	private static BitmapLruCache imageCache;
	private static File localImagesDir;
	private static String agentId = "";
	private static final String CACHE_DIRECTORY = "weldanor/cache";
	private static final String LOCAL_IMAGES = "weldanor/local_images";

	public static final String FB_ACCESS_TOKEN_KEY = "fb_access_token";
	public static final String ST_ACCESS_TOKEN_KEY = "st_access_token";

	@Override
	public void onCreate() {
		super.onCreate();
		// ANDROID_ID is read from Settings.Secure once per process.
		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		configureCache();
		configureUrbanAirship();
	}


	private void configureUrbanAirship() {
		AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);

		// Apply the options
		UAirship.takeOff(this, options);

        // Set the intent receiver
        PushManager.shared().setIntentReceiver(PushReceiver.class);
        PushManager.enablePush();

        // The push APID is only logged here, not stored.
        String apid = PushManager.shared().getAPID();
        Logger.info("Weldanor - App APID: " + apid);
	}


	private void configureCache() {
		generateCacheAndLocalImages();
		generateAgentId();
	}	


	private void generateCacheAndLocalImages() {
		File cacheLocation;
		
		// External storage is used when it is mounted, otherwise the app's internal files dir,
		// with the same relative subpaths in both cases.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheLocation = new File(Environment.getExternalStorageDirectory() + "/" + CACHE_DIRECTORY);
			localImagesDir = new File(Environment.getExternalStorageDirectory() + "/" + LOCAL_IMAGES);
		}
		else {
			cacheLocation = new File(getFilesDir() + "/" + CACHE_DIRECTORY);
			localImagesDir = new File(getFilesDir() + "/" + LOCAL_IMAGES);
		}
		
		// mkdirs creates any missing parents and leaves existing directories alone; its result is
		// not checked.
		cacheLocation.mkdirs();
		localImagesDir.mkdirs();
		
        // Bitmap recycling is disabled; the memory cache is sized from the heap, and the disk
        // cache lives in cacheLocation.
        BitmapLruCache.Builder cacheBuilder = new BitmapLruCache.Builder(this)
        		.setRecyclePolicy(BitmapLruCache.RecyclePolicy.DISABLED);
        
        cacheBuilder.setMemoryCacheEnabled(true).setMemoryCacheMaxSizeUsingHeapSize();
        cacheBuilder.setDiskCacheEnabled(true).setDiskCacheLocation(cacheLocation);
        
        imageCache = cacheBuilder.build();

		// The sync service is started from inside cache setup, so on every launch it starts before
		// generateAgentId runs.
		syncPendingCommandsAndIncomingChanges();
	}	
	
	
	private void syncPendingCommandsAndIncomingChanges() {
		Intent intent = new Intent(this, ListsOutputSyncService.class);
		startService(intent);		
	}


	/**
	 * Builds e.g. "Acme X1 ; Android 19 ; WeldaNor Version 2.1" from a manufacturer Acme, model
	 * X1, SDK 19 and version 2.1; with both names blank it is "Android 19 ; WeldaNor Version 2.1".
	 * Any Throwable, such as a failed package lookup, drops the version suffix.
	 */
	private void generateAgentId() {
		StringBuilder agentBuilder = new StringBuilder();
		
		try {
			if ((Build.MANUFACTURER != null) && (Build.MANUFACTURER.trim().length() > 0)) {
				agentBuilder.append(Build.MANUFACTURER.trim()).append(" ");
			}
			
			if ((Build.MODEL != null) && (Build.MODEL.trim().length() > 0)) {
				agentBuilder.append(Build.MODEL.trim());
			}
			
			if (agentBuilder.length() > 0) {
				agentBuilder.append(" ; ");
			}
			
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			
			agentId = agentBuilder.toString() + "Android " + Build.VERSION.SDK_INT + " ; WeldaNor Version " + pInfo.versionName;
		}
		catch (Throwable e) {
			agentId = agentBuilder.toString() + "Android " + Build.VERSION.SDK_INT;
		}
	}


	public static BitmapLruCache getImageCache() {
		return imageCache;
	}


	public static File localImagesDir() {
		return localImagesDir;
	}


	public static String deviceId() {
		return deviceId;
	}


	public static String agentId() {
		return agentId;
	}
	
}
