// Stand-in for AdListener of AdMob (play-services-ads), not the real library. Every callback does
// nothing; the stand-in ads only ever call onAdFailedToLoad. Letter names are the callers' own.
package com.google.android.gms.ads;

public abstract class AdListener {
    // onAdClosed
    public void A() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    // onAdLoaded (most likely)
    public void J() {
    }

    // onAdOpened (most likely)
    public void K() {
    }
}
