/*
 * Shows a dialog that cannot be cancelled, with a spinner of countries. Picking any entry but the
 * first stores that country's code, API URL and statics URL in preferences, logs a "Country
 * selected" event and closes the dialog. Touching outside the dialog and pressing back are both
 * ignored, so the dialog stays open until the user picks a country.
 */
package com.weldanor.client.app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.model.Country;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountriesDialog extends AlertDialog {

    private final List<Country> countriesList;
    private final PreferencesHandler preferencesHandler;
    private final LinearLayout layout;
    private final ThirdPartyHandler thirdPartyHandler;

    @Inject
    public CountriesDialog(Context context, PreferencesHandler preferencesHandler, ThirdPartyHandler thirdPartyHandler, List<Country> countriesList) {
        super(context);
        this.countriesList = countriesList;
        this.preferencesHandler = preferencesHandler;
        this.thirdPartyHandler = thirdPartyHandler;
        // Inflated with no parent, because the dialog has no parent view yet.
        layout = (LinearLayout) getLayoutInflater().inflate(R.layout.choose_country_layout, null);
        setView(layout);
        setTitle(getContext().getResources().getString(R.string.choose_country_title));
        setCanceledOnTouchOutside(false);
        // Filled in the constructor so the spinner is ready before show().
        populateCountriesSpinner();
    }

    private void populateCountriesSpinner() {
        final Spinner spinner = (Spinner) layout.findViewById(R.id.country_selector);
        final ArrayAdapter<Country> adapter = new ArrayAdapter<Country>(getContext(), android.R.layout.simple_spinner_item, countriesList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped because Spinner reports the first entry as selected as
                // soon as the adapter is set, so the first list entry acts as a placeholder. For
                // example, with [placeholder, A, B], picking index 2 saves B, while the automatic
                // call for index 0 does nothing.
                if (position > 0) {
                    Country country = (Country) parent.getItemAtPosition(position);
                    preferencesHandler.saveActiveCountry(country.getCode());
                    // Stored as "<protocol>://<url>/api"; the statics URL gets "/images" appended
                    // in the same way.
                    preferencesHandler.saveApiUrl(country.getUrlProtocol(), country.getUrl());
                    preferencesHandler.saveStaticsUrl(country.getStaticProtocol(), country.getStaticsUrl());
                    Map<String, String> flurryLogParameters = new HashMap<String, String>();
                    flurryLogParameters.put("active_country", country.getCode());
                    thirdPartyHandler.registerEvent("Country selected", flurryLogParameters);
                    dismiss();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The adapter is set after the listener, so the automatic first-selection callback reaches
        // the position check above.
        spinner.setAdapter(adapter);
    }

    /**
     * Left empty so the back key does not close the dialog before a country is chosen.
     */
    @Override
    public void onBackPressed() {
    }
}
