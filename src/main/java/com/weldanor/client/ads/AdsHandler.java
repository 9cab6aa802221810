/*
 * Fetches the ad list from a fixed static server and adapts Retrofit's callback to the app's own
 * Callback type. The RestAdapter and the AdsService proxy are built once in the constructor, and
 * each getAds call reuses them. On success only the items list is passed on. On failure the
 * request URL is logged, and the RetrofitError is converted by ErrorHandler before it is reported.
 */
package com.weldanor.client.ads;

import android.content.Context;
import android.util.Log;

import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ErrorHandler;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdsHandler {

	private final Context context;
	private static final String ADS_URL = "http://static.listapp.example/trupe/publicidad";
	private final RestAdapter restAdapter;
	private final AdsService service;

	public AdsHandler(Context context) {
		this.context = context;
		this.restAdapter = new RestAdapter.Builder().setServer(ADS_URL).build();
		this.service = restAdapter.create(AdsService.class);
	}

	public void getAds(final Callback<List<AdsItem>> callback) {
		retrofit.Callback<AdsItemsResult> retroCallback = new retrofit.Callback<AdsItemsResult>() {
			@Override
			public void success(AdsItemsResult ads, Response response) {
				// The items list goes to the caller as it is, with no null or empty check; callers
				// such as AdsWrapper handle those cases.
				callback.success(ads.getItems());
			}

			@Override
			public void failure(RetrofitError error) {
				Log.e("AdsHandler", error.getUrl(), error);
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};

		// The call is asynchronous, so getAds returns at once and one of the two callback methods
		// runs later.
		service.getAdsList(retroCallback);
	}
}
