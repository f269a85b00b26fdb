// Stand-in for NativeAd of AdMob (play-services-ads), not the real library. Only the Image type
// that native ads hand out; no native ad ever fills here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
