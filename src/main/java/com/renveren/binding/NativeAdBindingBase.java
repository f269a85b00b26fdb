/*
 * Keeps only the root LinearLayout of the native ad layout as a final field; the nine other ad
 * views arrive in the constructor but are not stored.
 */
package com.renveren.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.ads.MediaView;

public abstract class NativeAdBindingBase extends ViewDataBinding {
    /**
     * The parameter order decides which slot lands where: the last parameter, rootLayout, receives
     * slot 0 from NativeAdBinding.
     */
    protected NativeAdBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                  LinearLayout adChoicesContainer, LinearLayout adUnit, TextView nativeAdBody,
                                  Button nativeAdCallToAction, MediaView nativeAdIcon, MediaView nativeAdMedia,
                                  TextView nativeAdSocialContext, TextView nativeAdSponsoredLabel,
                                  TextView nativeAdTitle, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout =rootLayout;
    }


    /**
     * Read back by NativeAdBinding's constructor right after super returns.
     */
    public final LinearLayout rootLayout;

}
