/*
 * A FrameLayout that hosts a native ad template and fills it from a UnifiedNativeAd.
 * setTemplateType must run first: it inflates the layout into this view and finds the child views
 * by id. setNativeAd then writes text, rating, icon and body into those views and registers them
 * with the UnifiedNativeAdView. In the two media layouts a media view is registered, and the
 * secondary line, rating bar and icon stay hidden.
 */
package com.renveren.nativeAdTemplates;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.renveren.R;
import com.renveren.utils.AppController;

public class TemplateView extends FrameLayout {
    private Context context;
    private UnifiedNativeAdView nativeAdView;
    private int templateType;
    private TextView headlineView;
    private TextView primaryHiddenView;
    private TextView secondaryView;
    private TextView bodyView;
    private RatingBar ratingBar;
    private Button ctaButton;
    private ImageView iconView;
    private MediaView mediaView;



    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TemplateView(Context context) {
        super(context);
        this.context = context;
    }



    /**
     * A non-empty store with a null or empty advertiser gives true. When both are set the result
     * is false, and setNativeAd shows the advertiser instead.
     */
    private boolean isStoreAd(UnifiedNativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();


        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    public UnifiedNativeAdView getNativeAdView() {
        return nativeAdView;
    }

    /**
     * Requires setTemplateType to have run. nativeAdView, headlineView, ctaButton and iconView are
     * used without null checks, while the secondary, hidden headline, rating and body views may be
     * absent from a layout.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        String advertiser = nativeAd.getAdvertiser();
        String store = nativeAd.getStore();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();

        String secondaryText = "";


        // mediaView is only looked up for the two media layouts, so other templates never register
        // one.
        if (mediaView != null) {
            nativeAdView.setMediaView(mediaView);
        }





        nativeAdView.setCallToActionView(ctaButton);
        nativeAdView.setHeadlineView(headlineView);
        if (secondaryView != null) {
            // In the media layouts the secondary line is hidden here, and the later branches never
            // make it visible again.
            if (templateType == R.layout.gnt_template_view_100_media || templateType == R.layout.gnt_template_view_70_media) {
                secondaryView.setVisibility(View.GONE);
            } else {
                secondaryView.setVisibility(View.VISIBLE);
            }
        }


        // The one secondary TextView is registered as either the store view or the advertiser
        // view, and secondaryText takes the matching string. When neither applies, the text stays
        // empty.
        if (isStoreAd(nativeAd)) {
            if (secondaryView != null) {
                nativeAdView.setStoreView(secondaryView); // maps to R.id.secondary
            }
            secondaryText = store != null ? store : "";

        } else {
            if (advertiser != null && !TextUtils.isEmpty(advertiser)) {
                if (secondaryView != null) {
                    nativeAdView.setAdvertiserView(secondaryView);
                }
                secondaryText = advertiser;

            } else {
                secondaryText = "";
            }
        }


        headlineView.setText(headline);
        if (primaryHiddenView != null) {
            // The width is read inside a post so that a layout pass has run first. The hidden
            // view's width then caps the width of the visible headline.
            primaryHiddenView.post(new Runnable() {
                @Override
                public void run() {
                    int width = primaryHiddenView.getWidth();

                    if (width > 0) {
                        headlineView.setMaxWidth(width);
                    } else {
                        //  fallback if width is still 0 after second layout pass
                        primaryHiddenView.post(new Runnable() {
                            @Override
                            public void run() {
                                int finalWidth = primaryHiddenView.getWidth();
                                if (finalWidth <= 0) {
                                    finalWidth = primaryHiddenView.getWidth();
                                    if (finalWidth <= 0) {
                                        headlineView.setMaxWidth(AppController.dpToPx(100));
                                        return;
                                    }
                                }
                                headlineView.setMaxWidth(finalWidth);
                            }
                        });
                    }
                }
            });
        }


        ctaButton.setText(cta);

        // A positive rating takes the place of the secondary text: secondaryView is hidden and the
        // rating bar is shown, except in the media layouts. A null rating or one of 0 goes to the
        // else branch, which shows the text instead.
        if (starRating != null && starRating > 0) {
            if (secondaryView != null) {
                secondaryView.setVisibility(View.GONE);
            }
            if (ratingBar != null) {
                if (templateType == R.layout.gnt_template_view_100_media || templateType == R.layout.gnt_template_view_70_media) {
                    ratingBar.setVisibility(View.GONE);
                } else {
                    ratingBar.setVisibility(View.VISIBLE);
                }

                ratingBar.setMax(5);
                ratingBar.setRating(starRating.floatValue());
                nativeAdView.setStarRatingView(ratingBar);
            }
        } else {
            // The media layouts skip setting the text, so the line stays GONE from the earlier
            // check.
            if (secondaryView != null) {
                if (templateType == R.layout.gnt_template_view_100_media || templateType == R.layout.gnt_template_view_70_media) {

                } else {
                    secondaryView.setText(secondaryText);
                    secondaryView.setVisibility(View.VISIBLE);
                }


            }
            if (ratingBar != null) {
                ratingBar.setVisibility(View.GONE);
            }
        }

        // The drawable is set even in the media layouts, where the icon view is hidden.
        if (icon != null) {
            if (templateType == R.layout.gnt_template_view_100_media || templateType == R.layout.gnt_template_view_70_media) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
            }
            iconView.setImageDrawable(icon.getDrawable());
        } else {
            iconView.setVisibility(View.GONE);
        }

        // The body is shown and registered only when both the view and the text exist; otherwise
        // the body view keeps the visibility set in its layout.
        if (bodyView != null && body != null) {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(body);
            nativeAdView.setBodyView(bodyView);
        }


        // Called last, after every asset view has been registered, so the ad view binds all of
        // them to this ad.
        nativeAdView.setNativeAd(nativeAd);
    }

    public void setStyles(AdStyles styles) {

    }

    /* Inflates the given template layout and binds its views. */
    public void setTemplateType(int type) {
        // Kept so that setNativeAd can tell the media layouts apart from the others.
        this.templateType = type;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout as a child of this FrameLayout.
        inflater.inflate(type, this);
        nativeAdView = this.findViewById(R.id.native_ad_view);
        headlineView = this.findViewById(R.id.primary);
        primaryHiddenView = this.findViewById(R.id.primaryhidden);
        secondaryView = this.findViewById(R.id.secondary);
        bodyView = this.findViewById(R.id.body);
        ratingBar = this.findViewById(R.id.rating_bar);
        ctaButton = this.findViewById(R.id.cta);
        iconView = this.findViewById(R.id.icon);
        LinearLayout background = this.findViewById(R.id.background);
        if (type == R.layout.gnt_template_view_100_media || type == R.layout.gnt_template_view_70_media) {
            mediaView = this.findViewById(R.id.ad_media);
        }
    }

}
