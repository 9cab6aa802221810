/*
 * Contract for getting countries, either fetched asynchronously through a callback or built
 * locally as a default list.
 */
package com.weldanor.client.app.handler;

import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.model.Country;

import java.util.List;

public interface CountriesHandler {
    void getCountries(final Callback<List<Country>> callBack);
    List<Country> generateDefaultCountries();
}
