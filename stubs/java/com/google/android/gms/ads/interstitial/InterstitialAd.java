// Stand-in for Google Mobile Ads' InterstitialAd (not served by any registry): no ad network is reachable here,
// so every load fails.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError("No ad network is reachable for " + adUnitId));
    }

    public abstract void show(Activity activity);
}
