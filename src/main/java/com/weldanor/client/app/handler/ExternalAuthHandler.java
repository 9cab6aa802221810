/*
 * Contract for logging in through an outside provider: the caller passes an activity, and a String
 * comes back through the callback.
 */
package com.weldanor.client.app.handler;

import android.app.Activity;

import com.weldanor.client.app.async.Callback;

public interface ExternalAuthHandler {
    void login(Activity activity, final Callback<String> callback);
}
