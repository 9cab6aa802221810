/*
 * Fetches deals through a Retrofit REST client that the constructor builds once from the stored
 * API base URL, so a later change to that setting only takes effect in a new instance. Each method
 * forwards to the matching DealsService call and adds fixed page sizes, the JSON content type and
 * the active country. The country is read from the injected preferences handler on every call. The
 * callback forms wrap the app callback in a Retrofit callback that passes results straight through
 * and converts failures with ErrorHandler. The blocking forms return the service result unchanged.
 */
package com.weldanor.client.deals.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ErrorHandler;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.deals.model.DealKind;
import com.weldanor.client.deals.model.DealProviderResult;
import com.weldanor.client.deals.model.DealsByProviderResult;
import com.weldanor.client.deals.ws.DealsService;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DefaultDealsHandler implements DealsHandler {

    public static final String CONTENT_TYPE_JSON = "application/json";
    private static final int DEAL_PROVIDERS_PER_PAGE = 10;
    private static final int DEALS_PER_PAGE = 25;
    private static final int MAX_PROVIDER_DEALS = 5;
    private final Context context;
    private final RestAdapter restAdapter;
    private final DealsService service;
    /**
     * This field is injected after the constructor returns, so the constructor must not use it.
     */
    @Inject
    private PreferencesHandler preferencesHandler;

    @Inject
    public DefaultDealsHandler(Context context) {
        this.context = context;
        // The stored "api_url" gets "/d/v2" appended, so it must not end with a slash.
        SharedPreferences serverPreferences = context.getSharedPreferences(PreferencesHandler.PREFERENCES_FILE, Context.MODE_PRIVATE);
        String apiUrl = serverPreferences.getString(PreferencesHandler.API_URL, "http://development.shop-lists.example/m/api");
        restAdapter = new RestAdapter.Builder().setServer(apiUrl+"/d/v2").build();
        service = restAdapter.create(DealsService.class);
    }

    @Override
    public void getDealProviders(DealKind dealKind, final Callback<DealProviderResult> callback) {
        retrofit.Callback<DealProviderResult> restCallback = new retrofit.Callback<DealProviderResult>() {
            @Override
            public void success(DealProviderResult deals, Response response) {
                callback.success(deals);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(ErrorHandler.handleRetrofitError(error));
            }
        };
        // This form always asks for the first page (start 1): up to 10 providers, each with at
        // most 5 deals. Use the blocking form to fetch later pages.
        service.getDeals(dealKind, 1, DEAL_PROVIDERS_PER_PAGE, MAX_PROVIDER_DEALS, preferencesHandler.getActiveCountry(), CONTENT_TYPE_JSON, restCallback);
    }

    @Override
    public DealProviderResult getDealProviders(DealKind dealKind, int offset) {
        // The offset is sent as the start query, for example the value returned by
        // DealProviderResult.nextOffset() for the previous page.
        return service.getDeals(dealKind, offset, DEAL_PROVIDERS_PER_PAGE, MAX_PROVIDER_DEALS, preferencesHandler.getActiveCountry(), CONTENT_TYPE_JSON);
    }

    @Override
    public void getDealsByProvider(DealKind dealKind, String providerId, int offset, final Callback<DealsByProviderResult> callback) {
        retrofit.Callback<DealsByProviderResult> restCallback = new retrofit.Callback<DealsByProviderResult>() {
            @Override
            public void success(DealsByProviderResult dealsByProviderResult, Response response) {
                callback.success(dealsByProviderResult);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(ErrorHandler.handleRetrofitError(error));
            }
        };
        // Requests one page of up to 25 deals for a single provider, beginning at offset.
        service.getDealsByProvider(dealKind, providerId, offset, DEALS_PER_PAGE, preferencesHandler.getActiveCountry(), CONTENT_TYPE_JSON, restCallback);
    }

    @Override
    public DealsByProviderResult getDealsByProvider(DealKind dealKind, String providerId, int offset) {
        return service.getDealsByProvider(dealKind, providerId, offset, DEALS_PER_PAGE, preferencesHandler.getActiveCountry(), CONTENT_TYPE_JSON);
    }
}
