/*
 * Rotates ad banners in an ImageView. The constructor requests the ad list at once. When the list
 * arrives, one ad is chosen at random and shown, and a banner click opens the current ad's URL. A
 * CountDownTimer then restarts itself every 30 seconds to show the next ad, wrapping at the end of
 * the list. Each display and click is logged to Flurry with the ad's name. finishShowAds stops the
 * timer and drops the held references, and the success callback checks banner for null, so a
 * response arriving later does nothing.
 */
package com.weldanor.client.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdsWrapper {

    private static String TAG = AdsWrapper.class.getSimpleName();
    private String adsUrl = "";
    private String adsName = "";
    private Activity activity;
    private List<AdsItem> adsItemList;
    private ImageLoader imageLoader;
    private CountDownTimer timer;
    /**
     * Index of the next ad to show. firstLoad and onFinish both show the ad at position and then
     * increment it. With 3 ads and a start of 2, firstLoad shows ad 2 and leaves position at 3, so
     * the next onFinish resets it to 0, shows ad 0 and leaves 1.
     */
    private int position = 0;
    private ImageView banner;

    private static final int ADS_INTERVAL = 30000; //Cada 30 segundos se trae la publicidad

    public AdsWrapper(Activity activity, ImageView banner) {
        this.activity = activity;
        this.imageLoader = new ImageLoader();
        this.banner = banner;
        initAndConfigAds();
    }

    private void initAndConfigAds() {

        AdsHandler adsHandler = new AdsHandler(activity);

        adsHandler.getAds(new Callback<List<AdsItem>>() {
            @Override
            public void success(List<AdsItem> result) {
                if (banner == null) {
                    return; // finishShowAds ran before the ads came
                }
                adsItemList = result;
                if (adsItemList != null && !adsItemList.isEmpty()) {
                    // Start at a random ad
                    Random random = new Random();
                    // nextDouble is in [0,1), so the product truncates to 0..size-1; for example
                    // 0.7 * 3 = 2.1 gives 2.
                    position = (int) (random.nextDouble() * adsItemList.size());
                    firstLoad();
                    // The timer is only created here. startShowAds below starts it, and if the
                    // list is null or empty it stays null and no rotation happens. The one-second
                    // ticks are ignored; onFinish calls start() again, so it repeats until it is
                    // cancelled.
                    timer = new CountDownTimer(ADS_INTERVAL, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // not used
                        }
                        public void onFinish() {
                            if (position == adsItemList.size()) {
                                position = 0;
                            }

                            imageLoader.displayImage(adsItemList.get(position).getImage(), banner);

                            // Updating adsUrl and adsName here keeps the click handler and the
                            // Flurry events on the ad that is currently shown.
                            adsUrl = adsItemList.get(position).getUrl();
                            adsName = adsItemList.get(position).getName();
                            logEventBannerShown();

                            position++;
                            start();
                        }
                    };

                }

                startShowAds();
            }

            @Override
            public void failure(WeldanorError error) {
                // A failure is only logged; no timer is created and the banner is left as it was.
                Log.e(TAG, "Error loading ads");
            }
        });
    }

    private void firstLoad() {
        Log.d(TAG, "Entra");
        imageLoader.displayImage(adsItemList.get(position).getImage(), banner);
        adsUrl = adsItemList.get(position).getUrl();
        adsName = adsItemList.get(position).getName();
        logEventBannerShown();

        // The listener reads adsUrl when the click happens, not when it is set, so after each
        // rotation it opens the ad that is showing.
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "pinchado");
                logEventBannerClicked();
                Uri uri = Uri.parse(adsUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });

        position++;
    }

    public void startShowAds() {
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * After this, startShowAds does nothing and a late ads response is ignored by the banner
     * check. position is not reset.
     */
    public void finishShowAds() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        adsItemList = null;
        banner = null;
        activity = null;
    }

    /**
     * Sends a single parameter, banner_name, taken from the current adsName.
     */
    private void logEventBannerShown() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("banner_name", adsName);
        FlurryAgent.logEvent("PrimeLeadMedia-Banner-Mostrado", map);
    }

    private void logEventBannerClicked() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("banner_name", adsName);
        FlurryAgent.logEvent("PrimeLeadMedia-Banner-Pulsado", map);
    }
}
