// Stand-in for NativeAd of AdMob (play-services-ads), not the real library. Only the Image type
// that native ads hand out; no native ad ever fills here. Letter names are the callers' own.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        // getDrawable
        public abstract Drawable a();
    }
}
