// Stand-in for AdRequest of AdMob (play-services-ads), not the real library. An empty request;
// the stand-in ads never fill whatever it asks.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
