/*
 * Loads an interstitial ad for the given activity and shows it from the load callback, so the ad
 * appears as soon as the network answers, not at a moment the caller picks. Each call to
 * loadFullscrAd builds a new InterstitialAd and sends a request that registers one test device.
 */
package com.zalmeza.trendingtubes.util;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Full-screen (interstitial) ads.
 */
public class AdUtil {

    private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    Activity activity;

    public AdUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requests an interstitial and shows it as soon as it has loaded.
     */
    public void loadFullscrAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("EF598AC0391F38B326B882F4426ACE10").build());
    }
}
