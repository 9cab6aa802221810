/*
 * Supplies the country list in two ways: fetched from a fixed remote endpoint through Retrofit, or
 * built from local string-array resources. The constructor creates the RestAdapter and the
 * CountriesService proxy once, and every getCountries call reuses them. The remote path adapts
 * Retrofit's callback to the app's Callback and turns failures into WeldanorError through
 * ErrorHandler.
 */
package com.weldanor.client.app.handler;

import android.content.Context;

import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.model.CountriesResult;
import com.weldanor.client.app.model.Country;
import com.weldanor.client.app.service.CountriesService;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DefaultCountriesHandler implements CountriesHandler {

    private final RestAdapter restAdapter;
    private final CountriesService service;
    private final Context context;

    @Inject
    public DefaultCountriesHandler(Context context) {
        this.context = context;
        restAdapter = new RestAdapter.Builder().setServer("http://static.listapp.example/countries/countries.php").build();
        // The service proxy is created once here and reused by each getCountries call.
        service = restAdapter.create(CountriesService.class);
    }


    @Override
    public void getCountries(final Callback<List<Country>> callback) {
        // On success it forwards only the list inside CountriesResult. On failure ErrorHandler
        // turns the RetrofitError into a WeldanorError before it reaches the caller.
        retrofit.Callback<CountriesResult> retroCallback = new retrofit.Callback<CountriesResult>() {
            @Override
            public void success(CountriesResult countries, Response response) {
                callback.success(countries.getCountries());
            }

            @Override
            public void failure(RetrofitError error) {
                WeldanorError stError = ErrorHandler.handleRetrofitError(error);
                callback.failure(stError);
            }
        };

        // Returns at once; the result arrives later through the callback.
        service.getCountries(retroCallback);
    }

    @Override
    public List<Country> generateDefaultCountries() {
        List<Country> countries = new ArrayList<Country>();
        String[] countryNames = context.getResources().getStringArray(R.array.countries_names);
        String[] countryIso = context.getResources().getStringArray(R.array.countries_iso);
        String[] countryUrls = context.getResources().getStringArray(R.array.countries_urls);
        String[] countryStaticUrls = context.getResources().getStringArray(R.array.countries_statics_urls);
        // The four arrays are paired by index, and the loop length comes from the names array.
        // Each of the other arrays needs at least that many entries, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < countryNames.length; i++) {
            Country country = new Country();
            country.setName(countryNames[i]);
            country.setCode(countryIso[i]);
            country.setUrl(countryUrls[i]);
            country.setStaticsUrl(countryStaticUrls[i]);
            countries.add(country);
        }
        return countries;
    }
}
