// Stand-in for NativeAdLayout of Facebook Audience Network (audience-network-sdk), not the real
// library: an empty FrameLayout, since no native ad ever fills here.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
