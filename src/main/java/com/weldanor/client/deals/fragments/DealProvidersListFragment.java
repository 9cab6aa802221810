/*
 * Lists deal providers of any kind: each resume asks the deals handler for them with this fragment
 * as the callback, and the reply lands in success or failure. When a provider list arrives, one
 * analytics event per provider is registered before the list gets an endless adapter built from
 * the same result. Otherwise the list is cleared and an empty-state message is chosen.
 */
package com.weldanor.client.deals.fragments;

import android.util.Log;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.handler.ThirdPartyHandler;
import com.weldanor.client.app.utils.NetworkUtils;
import com.weldanor.client.deals.adapters.DealProvidersEndlessAdapter;
import com.weldanor.client.deals.handlers.DealsHandler;
import com.weldanor.client.deals.model.DealKind;
import com.weldanor.client.deals.model.DealProvider;
import com.weldanor.client.deals.model.DealProviderResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealProvidersListFragment extends RoboSherlockListFragment implements Callback<DealProviderResult> {

    private static final String TAG = DealProvidersListFragment.class.getSimpleName();

    @Inject
    private DealsHandler dealsHandler;

    @Inject
    private ThirdPartyHandler thirdPartyHandler;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen fetches again and builds a new
        // adapter.
        dealsHandler.getDealProviders(DealKind.any, this);
    }

    public void success(DealProviderResult result) {
        // getActivity() is null once the fragment is detached, and getString needs an attached
        // fragment, so a reply after detach is ignored; a null provider list falls to the
        // no-results branch.
        if (getActivity() != null && result.getDealProviders() != null) {
            logDealsProvidersToShow(result.getDealProviders());
            DealProvidersEndlessAdapter adapter = new DealProvidersEndlessAdapter(getActivity(), dealsHandler, result);
            setListAdapter(adapter);
        } else if (getActivity() != null) {
            setListAdapter(null);
            setEmptyText(getString(R.string.no_results));
        }
    }

    /**
     * A fresh map per provider keeps each event to that provider's id and name; an empty list
     * registers no events.
     */
    private void logDealsProvidersToShow(List<DealProvider> dealProviders) {
        for (DealProvider provider : dealProviders) {
            Map<String, String> dealProvidersLogData = new HashMap<String, String>();
            dealProvidersLogData.put("id_provider", provider.getDealProviderID());
            dealProvidersLogData.put("provider_namer", provider.getName());
            thirdPartyHandler.registerEvent("Deal provider showed", dealProvidersLogData);
        }
    }

    @Override
    public void failure(WeldanorError error) {
        Log.e(TAG, "Error trying to get dealers providers", error.getCause());
        setListAdapter(null);
        // Offline takes priority: with no connection that message is shown, while an error when
        // online shows the same text as an empty reply.
        if (getActivity() != null && !NetworkUtils.isOnline(getActivity())) {
            setEmptyText(getString(R.string.no_connection_large));
        } else if (getActivity() != null) {
            setEmptyText(getString(R.string.no_results));

        }
    }

}
