/*
 * Refreshes stored list-product prices at most once a day, on a background thread. Each start
 * request posts one message to a handler on a dedicated HandlerThread. That handler checks the
 * next-update time kept in preferences. When that time has passed, it looks up current prices when
 * online, saves every product, sets the next update 24 hours ahead and broadcasts a sync intent.
 * After every message, whether or not an update ran, the service stops itself.
 */
package com.weldanor.client.products.service;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.inject.Inject;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.utils.NetworkUtils;
import com.weldanor.client.lists.handler.ListProductsHandler;
import com.weldanor.client.lists.sync.SyncReceiver;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductInfo;

import java.util.Date;
import java.util.List;

import roboguice.service.RoboService;

public class UpdatePricesService extends RoboService {
	
	/**
	 * 24 h × 60 min × 60 s × 1000 ms; added to the current time to get the next allowed update.
	 */
	public final static int DAY_IN_MILISECONDS = 86400000;
	
	private final static String TAG = UpdatePricesService.class.getSimpleName();
	
	@Inject
	private ProductsHandler productsHandler;
	
	@Inject
	private ListProductsHandler listProductsHandler;
	
	@Inject
	private PreferencesHandler preferencesHandler;
	
	/**
	 * Both are set in onCreate; the handler is cleared and the looper quit in onDestroy.
	 */
	private volatile Looper serviceLooper;
	private volatile ServiceHandler serviceHandler;
	
	/**
	 * Read once at the start of each run so every product in the loop sees the same connectivity
	 * answer.
	 */
	private boolean isNetworkOnline;
	
	@Override
	  public void onCreate() {
	    super.onCreate();

	    // The dedicated thread keeps the server lookups and storage writes off the main thread.
	    HandlerThread thread = new HandlerThread(UpdatePricesService.class.getSimpleName());
	    thread.start();
	    serviceLooper = thread.getLooper();
	    serviceHandler = new ServiceHandler(serviceLooper);
	  }
	 
	 @Override
	  public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "Starting update prices service...");
	    // Dropping any pending message first collapses repeated start requests into a single
	    // queued run.
	    serviceHandler.removeMessages(0);
	    serviceHandler.sendEmptyMessageDelayed(0, 0);
		
	    // The system will not recreate the service after killing it; the next run waits for
	    // another explicit start.
	    return START_NOT_STICKY;
	  }
	

	@Override
	public void onDestroy()
	{
		Log.e(TAG, "Stopping update prices service...");
		serviceHandler = null;
		// Quitting the looper lets the HandlerThread finish.
		serviceLooper.quit();
		
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	private final class ServiceHandler extends Handler
	{
		
		public ServiceHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			Log.d(TAG, "Begin to process queued messages...");
			updateProductsInfo();
			
			// Runs after every message, even when the waiting time had not expired.
			stopSelf();
		}

	}
	
	/**
	 * Perform the synchronization between stored products from the shopping/wish list and the server
	 * 
	 */
	
	private void updateProductsInfo() {
		isNetworkOnline = isNetworkOnline();
		// When the time has not expired, nothing is saved, rescheduled or broadcast.
		if (isWaitingTimeExpired()) 
		{
			List<Product> products = listProductsHandler.getAllProducts();
		
			updateListOfProducts(products);
			
			// For example, a run at t = 1,000 ms stores 86,401,000 ms as the next update time.
			long currentTime = new Date().getTime();
			long timeForNextUpdate = currentTime + DAY_IN_MILISECONDS;
			preferencesHandler.setNextPricesUpdateTime(timeForNextUpdate);
			// The broadcast is sent only after a run that actually updated the products.
			sendSyncedBroadcast();
		}
	}
	

	private void updateListOfProducts(List<Product> products) {
		for (Product product: products) {
			// Offline, or with an empty product id, the price is left unchanged but the product is
			// still saved below. Any exception during the lookup also leaves the old price.
			if (isNetworkOnline && !TextUtils.isEmpty(product.getProductId())) {
				try 
				{
					ProductInfo productInfo = productsHandler.searchProductById(product.getKind(), product.getProductId());
					product.setPrice(productInfo.getProduct().getPrice());
				} catch (Exception ex) {

				}
			} 
			productsHandler.updateProduct(product);
		}
		
	}
	
	/**
	 * Intent sent to the application so UI can be updated
	 */
	
	private void sendSyncedBroadcast()
	{
		Intent syncedProductsBroadcast = new Intent();
		syncedProductsBroadcast.setAction(SyncReceiver.SYNC_INTENT_FILTER);
		sendBroadcast(syncedProductsBroadcast);
	}

	/**
	 * Checks if network is online
	 * @return True or False
	 */
	
	private boolean isNetworkOnline() {
		return NetworkUtils.isOnline(getApplicationContext());
	}
	
	/** 
	 * Check if it is time to update prices;
	 * 
	 * @return is waiting time expire or not
	 */
	public boolean isWaitingTimeExpired()
	{
		long actualTimeMillis = new Date().getTime();
		long nextUpdatedPricesTime = preferencesHandler.getNextUpdatedPricesTime();
		
		// A stored 0 counts as expired. Otherwise the current time must be at or past the stored
		// time, e.g. now 500 and stored 500 gives true.
		if (nextUpdatedPricesTime == 0 || actualTimeMillis >= nextUpdatedPricesTime)
		{
			return true;
		} else {
			return false;
		}

	}
}
