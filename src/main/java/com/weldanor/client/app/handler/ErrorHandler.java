/*
 * Turns Retrofit failures into WeldanorError objects and shows an error's text, with a fade-in, in
 * an info TextView.
 */
package com.weldanor.client.app.handler;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.weldanor.client.R;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.utils.NetworkUtils;

import retrofit.RetrofitError;

public class ErrorHandler {

    /**
     * Three cases, checked in order. A response body whose MIME type contains "application/json"
     * (including "; charset=…") is parsed as the server's error. Otherwise an underlying cause is
     * wrapped. Otherwise the text is built from the reason and status, such as "Not Found ---
     * status code: 404". The network-error flag is copied in every case.
     */
    public static WeldanorError handleRetrofitError(RetrofitError rfError) {

        WeldanorError stError;
        if (rfError.getResponse() != null && rfError.getResponse().getBody() != null && rfError.getResponse().getBody().mimeType().contains("application/json")) {
            stError = (WeldanorError) rfError.getBodyAs(WeldanorError.class);
        } else if (rfError.getCause() != null) {
            stError = new WeldanorError(rfError.getCause());
        } else {
            stError = new WeldanorError(rfError.getResponse().getReason() + " --- status code: " + rfError.getResponse().getStatus());
        }
        stError.setNetworkError(rfError.isNetworkError());
        return stError;
    }


    public static void showErrorInfoWindow(TextView infoWindow, WeldanorError error) {
        Context context = infoWindow.getContext();
        // When online and the error is not a network error, the text is the error's message, or
        // server_error if it has none. The else branch is the exact opposite case and shows
        // no_connection. The fade-in and showing happen either way.
        if (NetworkUtils.isOnline(context) && !error.isNetworkError()) {
            infoWindow.setText(error.getMessage() != null ? error.getMessage() : context.getString(R.string.server_error));
        } else if (!NetworkUtils.isOnline(infoWindow.getContext()) || error.isNetworkError()) {
            infoWindow.setText(context.getString(R.string.no_connection));
        }
        infoWindow.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        infoWindow.setVisibility(View.VISIBLE);

    }
}
