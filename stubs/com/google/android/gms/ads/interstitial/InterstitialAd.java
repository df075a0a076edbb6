// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: only what the app calls.
// Showing writes one log line (tag InterstitialAd), so that a run sees when an interstitial is shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Every load succeeds and hands a new ad to onAdLoaded. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) {
        Log.i("InterstitialAd", "interstitial shown: " + adUnitId);
    }
}
