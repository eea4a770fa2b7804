// Plain stand-in for the outside library Google Mobile Ads: an interstitial that loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Empty here, while the real one fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
