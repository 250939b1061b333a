// Stand-in for Google Mobile Ads' InterstitialAd, an ad service that is not served here. It keeps
// what it is handed and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdRequest request;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
