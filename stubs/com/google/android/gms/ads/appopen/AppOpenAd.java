// Stand-in for AppOpenAd of AdMob (play-services-ads 19.x), not the real library. No ad ever
// fills: load posts the callback's failure d(LoadAdError), so no AppOpenAd is ever made.
// Letter names are the callers' own.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class AppOpenAd {
    public abstract static class AppOpenAdLoadCallback {
        // onAppOpenAdFailedToLoad
        public void d(LoadAdError error) {
        }

        // onAppOpenAdLoaded
        public void e(AppOpenAd ad) {
        }
    }

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.d(new LoadAdError(3, "No fill.", "com.google.android.gms.ads")));
    }

    public void show(Activity activity, FullScreenContentCallback callback) {
    }
}
