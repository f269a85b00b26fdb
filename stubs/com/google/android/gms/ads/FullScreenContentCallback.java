// Stand-in for FullScreenContentCallback of AdMob (play-services-ads), not the real library. All
// callbacks do nothing; no full-screen ad is ever shown here. Letter names are the callers' own.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    // onAdDismissedFullScreenContent
    public void a() {
    }

    // onAdShowedFullScreenContent
    public void c() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
