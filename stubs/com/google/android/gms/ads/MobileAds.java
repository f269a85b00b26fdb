// Stand-in for MobileAds of AdMob (play-services-ads), not the real library. initialize does
// nothing: there is no ad service to start.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
