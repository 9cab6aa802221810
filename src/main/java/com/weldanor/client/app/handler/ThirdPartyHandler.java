/*
 * Interface that screens use for lifecycle hooks and for reporting events, errors and push tags to
 * outside services; DefaultThirdPartyHandler implements it.
 */
package com.weldanor.client.app.handler;

import android.view.KeyEvent;

import java.util.Map;

public interface ThirdPartyHandler {

    void onStart();

    void onStop();

    void onPause();

    /**
     * pageSection may be null; the default implementation then only logs the page name.
     */
    void onResume(String pageName, String pageSection);

    void onDestroy();

    void onKeyUp(int keyCode, KeyEvent keyEvent);

    void registerEvent(String eventName);

    void registerEvent(String eventName, Map<String, String> properties);

    void registerError(String errorId, String message, Throwable error);

    void addPushTags(String... tags);

}
