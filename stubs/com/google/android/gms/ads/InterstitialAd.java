// Stand-in for the legacy InterstitialAd of AdMob (play-services-ads 19.x), not the real library.
// No ad ever fills: loadAd posts onAdFailedToLoad, isLoaded() is false, show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // The listener is read when the post runs: callers set it just after loadAd.
    public void loadAd(AdRequest request) {
        // An unset unit ID goes unchecked; AdMob throws IllegalStateException.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
