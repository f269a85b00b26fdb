// Stand-in for UnifiedNativeAd of AdMob (play-services-ads), not the real library. The asset
// getters the native template reads; no instance is ever made, since no ad ever fills here.
// Letter names are the callers' own.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    // getAdvertiser
    public abstract String b();

    // getBody
    public abstract String c();

    // getCallToAction
    public abstract String d();

    // getHeadline
    public abstract String e();

    // getIcon
    public abstract NativeAd.Image f();

    // getStarRating
    public abstract Double i();

    // getStore
    public abstract String j();
}
