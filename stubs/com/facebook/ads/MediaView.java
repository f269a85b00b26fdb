// Stand-in for MediaView of Facebook Audience Network (audience-network-sdk), not the real
// library: an empty FrameLayout, since no native ad ever fills here.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
