/*
 * Loads an app-open ad and shows it whenever the whole process comes back to the foreground.
 * Activity callbacks track the current activity, ProcessLifecycleOwner's ON_START calls
 * showAdIfAvailable, and dismissing a shown ad starts loading the next one. The static flags
 * isShowingAd and canShowAd are shared with other code; setting canShowAd to false skips the next
 * start only, after which it resets to true.
 */
package com.renveren.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so other classes can check whether an app-open ad is on screen.
     */
    public static boolean isShowingAd = false;
    public static boolean canShowAd = true;

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private Activity currentActivity;

    private final AppController appController;
    public long loadTime = 0;

    Context context;

    public AppOpenManager(AppController appController) {
        this.appController = appController;
        this.appController.registerActivityLifecycleCallbacks(this);
        // Set before observing: a process already started calls onStart from addObserver.
        this.context = appController;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Checks the ad's age; e.g. with hours 4 the limit is 14,400,000 ms, so an ad loaded five
     * hours ago counts as expired.
     */
    private boolean isLoadedWithin(long hours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return dateDifference < (numMilliSecondsPerHour * hours);
    }

    public void loadAd() {
        // No request is made while a fresh ad is already held.
        if (isAdAvailable()) return;

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }
        };

        AdRequest request = createAdRequest();
        AppOpenAd.load(
                appController,
                AdUtils.getAppOpenAdId(context),
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback
        );
    }

    public boolean isAdAvailable() {
        // Needs a loaded ad under four hours old and the adShow preference set to true. With
        // adShow false this returns false, so loadAd still requests an ad, but nothing is shown.
        return appOpenAd != null && isLoadedWithin(4) && AdUtils.isAdShown(context);
    }

    public void showAdIfAvailable() {
        if (canShowAd) {
            // When an ad is already showing or none is ready, a load starts instead of a show.
            if (!isShowingAd && isAdAvailable()) {
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The old ad is cleared before loadAd; otherwise isAdAvailable would still
                        // see it and loadAd would return early.
                        appOpenAd = null;
                        isShowingAd = false;
                        loadAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Drops the ad that failed and loads a fresh one.
                        appOpenAd = null;
                        loadAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                    }
                };

                // currentActivity holds the activity that was last started or resumed.
                appOpenAd.show(currentActivity, fullScreenContentCallback);
            } else {
                loadAd();
            }
        } else {
            // A start with canShowAd false neither shows nor loads an ad, and then re-arms the
            // flag for the next start.
            canShowAd = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, even one that is not the current one.
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }
}
