/*
 * Single access point to one private SharedPreferences file. It holds the auth tokens, the user's
 * profile, the camera capture and crop URIs, the next price-update time, the active country with
 * its API and statics base URLs, the help flag and the rate-app counter. Each setter opens an
 * editor and calls commit(), which writes synchronously, so the value is on disk when the call
 * returns. Missing keys read back as defaults: "" for tokens, profile fields and URLs, null for
 * the image URIs, 0 for the update time and the counter, and true for the help flag.
 */
package com.weldanor.client.app.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.weldanor.client.app.WeldanorApplication;
import com.weldanor.client.app.utils.image.model.Image;
import com.weldanor.client.trupe.model.User;

import java.io.File;

/**
 * Guice gives one instance per injector, but the database helper creates its own with new; both
 * read the same file.
 */
@Singleton
public class PreferencesHandler {

    public static final String PREFERENCES_FILE = "WELDANOR.PREFERENCES";
    private static final String ST_AUTH_TOKEN = "st_access_token";
    private static final String FB_AUTH_TOKEN = "fb_access_token";
    private static final String CAPTURE_URI = "capture_uri";
    private static final String CROPPED_URI = "cropped_uri";
    private static final String PRICES_UPDATED = "prices_updated";
    private static final String ACTIVE_COUNTRY = "active_country";
    public static final String API_URL = "api_url";
    public static final String STATICS_URL = "statics_url";
    public static final String STATIC_PRODUCT_PREFIX = "/p";
    public static final String STATIC_STORE_PREFIX = "/s";

    private static final String USERNAME = "username";
    private static final String NICKNAME = "nickname";
    private static final String PHONE = "phone";
    private static final String USER_IMAGE_URL = "user_image_url";

    private static final String SHOW_HELP = "show_help";
    private static final String SHOW_RATE_APP = "show_rate_app";

    private final Context context;
    private final SharedPreferences preferences;

    @Inject
    public PreferencesHandler(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * user.getImage() must not be null, since its URL is read here. The Facebook token is left as
     * it is.
     */
    public void saveUserInfo(User user) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ST_AUTH_TOKEN, user.getToken());
        editor.putString(USERNAME, user.getUsername());
        editor.putString(NICKNAME, user.getNickname());
        editor.putString(PHONE, user.getPhone());
        editor.putString(USER_IMAGE_URL, user.getImage().getUrl());
        editor.commit();
    }

    /**
     * The token is not copied into the returned User. Missing fields become "", and the image gets
     * an empty URL.
     */
    public User getUserInfo() {
        User user = new User();
        user.setUsername(preferences.getString(USERNAME, ""));
        user.setNickname(preferences.getString(NICKNAME, ""));
        user.setPhone(preferences.getString(PHONE, ""));
        user.setImage(new Image(preferences.getString(USER_IMAGE_URL, "")));
        return user;
    }

    /**
     * Removes both tokens, so isUserAuthenticate() returns false afterwards. The profile fields
     * stay until cleanUserInfo is called.
     */
    public void cleanTokenInfo() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(ST_AUTH_TOKEN);
        editor.remove(FB_AUTH_TOKEN);
        editor.commit();
    }

    public void saveFacebookToken(String facebookToken) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FB_AUTH_TOKEN, facebookToken);
        editor.commit();
    }

    public void cleanUserInfo() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(USERNAME);
        editor.remove(NICKNAME);
        editor.remove(PHONE);
        editor.remove(USER_IMAGE_URL);
        editor.commit();
    }

    public String authToken() {
        return preferences.getString(ST_AUTH_TOKEN, "");
    }

    public void saveCaptureUri(String captureUri) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CAPTURE_URI, captureUri);
        editor.commit();
    }

    public String getCaptureUri() {
        return preferences.getString(CAPTURE_URI, null);
    }

    /**
     * Uses the last path segment of the saved URI as a file name inside the app's local images
     * directory; for example ".../img_1.jpg" maps to <localImagesDir>/img_1.jpg. Returns null when
     * no URI is saved.
     */
    public File getCaptureFile() {
        File file = null;
        if (getCaptureUri() != null) {
            String captureFilename = Uri.parse(getCaptureUri()).getLastPathSegment();
            file = new File(WeldanorApplication.localImagesDir(), captureFilename);
        }
        return file;
    }

    public void cleanCaptureInfo() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(CAPTURE_URI);
        editor.commit();
    }

    public void saveCroppedUri(String croppedUri) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CROPPED_URI, croppedUri);
        editor.commit();
    }

    public void cleanCroppedInfo() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(CROPPED_URI);
        editor.commit();
    }

    public String getCroppedUri() {
        return preferences.getString(CROPPED_URI, null);
    }

    public File getCroppedFile() {
        File file = null;
        if (getCroppedUri() != null) {
            String croppedFileName = Uri.parse(getCroppedUri()).getLastPathSegment();
            file = new File(WeldanorApplication.localImagesDir(), croppedFileName);
        }
        return file;
    }


    /**
     * True only for a non-empty token; a missing key reads as "" and gives false.
     */
    public boolean isUserAuthenticate() {
        return !TextUtils.isEmpty(authToken());
    }

    /**
     * The value is in seconds; the default of 0 means it was never set.
     */
    public void setNextPricesUpdateTime(long dateInSecs) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PRICES_UPDATED, dateInSecs);
        editor.commit();
    }

    public long getNextUpdatedPricesTime() {
        return preferences.getLong(PRICES_UPDATED, 0);
    }

    /**
     * Checks that the key exists, so even an empty saved code counts as an active country.
     */
    public boolean hasActiveCountry() {
        return preferences.contains(ACTIVE_COUNTRY);
    }

    public void saveActiveCountry(String conuntryCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ACTIVE_COUNTRY, conuntryCode);
        editor.commit();
    }

    public String getActiveCountry() {
        return preferences.getString(ACTIVE_COUNTRY, "");
    }

    public void saveApiUrl(String protocol, String url) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(API_URL, protocol + "://" + url + "/api");
        editor.commit();
    }

    public String getApiUrl() {
        return preferences.getString(API_URL, "");
    }


    public void saveStaticsUrl(String protocol, String staticsUrl) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(STATICS_URL, protocol + "://" + staticsUrl + "/images");
        editor.commit();
    }

    public String getStaticsUrl() {
        return preferences.getString(STATICS_URL, "");
    }

    public String getStoresStaticsUrl() {
        return getStaticsUrl() + STATIC_STORE_PREFIX;
    }

    public String getProductsStaticsUrl() {
        return getStaticsUrl() + STATIC_PRODUCT_PREFIX;
    }

    public void saveShowHelpState(boolean show) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHOW_HELP, show);
        editor.commit();
    }

    /**
     * Defaults to true, so help shows until false is saved.
     */
    public boolean showHelp() {
        return preferences.getBoolean(SHOW_HELP, true);
    }

    /**
     * The stored counter is 0 by default or after a reset, and -1 after noMoreRateAppDialog.
     * Incrementing from -1 gives 0, the same value as a reset.
     */
    public int showRatingDialog() {
        return preferences.getInt(SHOW_RATE_APP, 0);
    }

    public void incrementShowRatingDialogCounter() {
        int counter = showRatingDialog();
        counter++;
        setRateAppCounter(counter);
    }

    public void noMoreRateAppDialog() {
        setRateAppCounter(-1);
    }

    public void resetRateAppCounter() {
        setRateAppCounter(0);
    }

    private void setRateAppCounter(int counter) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SHOW_RATE_APP, counter);
        editor.commit();
    }
}
