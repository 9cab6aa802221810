/*
 * Passes activity lifecycle calls and app events to outside libraries: FlurryAgent for analytics,
 * the SmartAdServer singleton for ads, and PushManager for push tags. The analytics session opens
 * in onStart and closes in onStop, so the host activity has to call them as a pair. Every ad call
 * takes the activity held here.
 */
package com.weldanor.client.app.handler;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;

import com.cyrenor.ggg.SmartAdServer;
import com.flurry.android.FlurryAgent;
import com.google.inject.Inject;
import com.weldanor.client.R;
import com.urbanairship.push.PushManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultThirdPartyHandler implements ThirdPartyHandler {

    private final Context context;
    private final Activity activity;

    @Inject
    public DefaultThirdPartyHandler(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Location reporting is turned off before the session starts.
        FlurryAgent.setReportLocation(false);
        FlurryAgent.onStartSession(activity, activity.getString(R.string.flurry_project_id));
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(activity);
    }

    @Override
    public void onPause() {
        SmartAdServer.getInstance().onPause(activity);
    }

    @Override
    public void onResume(String pageName, String pageSection) {
        // The page name is logged as an event on every resume, whether or not a section is given.
        FlurryAgent.logEvent(pageName);
        // Screens that pass no page section (Deals) show no overlay.
        if (pageSection != null) {
            Resources res = activity.getResources();
            // Configures ads for this activity with the site id, the page section, and the banner,
            // interstitial and video format ids, all read from integer resources.
            SmartAdServer.getInstance().setContext(activity, res.getInteger(R.integer.adtriple_site_id), pageSection, res.getInteger(R.integer.adtriple_format_banner_id),
                    res.getInteger(R.integer.adtriple_format_intersticial_id), res.getInteger(R.integer.adtriple_format_video_id));
        }
    }

    @Override
    public void onDestroy() {
        SmartAdServer.getInstance().onDestroy(activity);
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent keyEvent) {
        SmartAdServer.getInstance().onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void registerEvent(String eventName) {
        FlurryAgent.logEvent(eventName);
    }

    @Override
    public void registerEvent(String eventName, Map<String, String> properties) {
        FlurryAgent.logEvent(eventName, properties);
    }

    @Override
    public void registerError(String errorId, String message, Throwable error) {
        FlurryAgent.onError(errorId, message, error);
    }

    @Override
    public void addPushTags(String... tags) {
        // Tags are copied into a set, so repeated tags count once; no tags gives an empty set.
        // After setting them, PushManager is asked to update its registration if needed.
        Set<String> tagsSet = new HashSet<String>();
        for (String tag : tags) {
            tagsSet.add(tag);
        }
        PushManager.shared().setTags(tagsSet);
        PushManager.shared().updateApidIfNecessary();
    }
}
