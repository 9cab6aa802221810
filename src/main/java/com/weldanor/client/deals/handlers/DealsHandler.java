/*
 * Contract for fetching deal providers and one provider's deals. Each call comes in a callback
 * form, which delivers the app's result or error, and a blocking form, which returns the result
 * directly.
 */
package com.weldanor.client.deals.handlers;

import com.weldanor.client.app.async.Callback;
import com.weldanor.client.deals.model.DealKind;
import com.weldanor.client.deals.model.DealProviderResult;
import com.weldanor.client.deals.model.DealsByProviderResult;

public interface DealsHandler {

    void getDealProviders(DealKind dealKind, final Callback<DealProviderResult> callback);

    DealProviderResult getDealProviders(DealKind dealKind, int offset);

    void getDealsByProvider(DealKind dealKind, String providerId, int offset, final Callback<DealsByProviderResult> callback);

    DealsByProviderResult getDealsByProvider(DealKind dealKind, String providerId, int offset);
}
