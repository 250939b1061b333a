/*
 * Builds one ad request and one interstitial ad, starts loading the ad, and keeps both in static
 * fields for other classes to reach.
 */
package com.lorravel.activity;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Utils {
    public static AdRequest adRequest_back;
    public static InterstitialAd mInterstitialAd_back;

    /**
     * Each call replaces both static fields with new objects and starts a fresh load.
     */
    public static void addmobs(Context mx) {
        Log.e("admob init", "init");
        adRequest_back = new AdRequest.Builder().addTestDevice(
                "YOUR_TEST_DEVICE_ID")
                .build();
        mInterstitialAd_back = new InterstitialAd(mx);
        mInterstitialAd_back.setAdUnitId("YOUR_AD_UNIT_ID");
        // Loading runs in the background, so the ad may not be ready when this returns.
        mInterstitialAd_back.loadAd(adRequest_back);
    }
}
