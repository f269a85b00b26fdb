// Stand-in for UnifiedNativeAd of AdMob (play-services-ads), not the real library. The asset
// getters the native template reads; no instance is ever made, since no ad ever fills here.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract String getAdvertiser();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getHeadline();

    public abstract NativeAd.Image getIcon();

    public abstract Double getStarRating();

    public abstract String getStore();
}
