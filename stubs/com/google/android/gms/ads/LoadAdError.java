// Stand-in for LoadAdError of AdMob (play-services-ads), not the real library. Every load here
// fails with one (code 3, AdMob's "no fill").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
