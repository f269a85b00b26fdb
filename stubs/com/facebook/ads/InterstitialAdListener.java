// Stand-in for InterstitialAdListener of Facebook Audience Network (audience-network-sdk), not the
// real library. The stand-in InterstitialAd only ever calls onError.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
