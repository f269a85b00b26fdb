// Stand-in for FullScreenContentCallback of AdMob (play-services-ads), not the real library. All
// callbacks do nothing; no full-screen ad is ever shown here.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
