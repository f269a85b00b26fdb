/*
 * Keeps the banner container, tab layout and view pager of the measure preview screen as final
 * fields set by MeasurePreviewBinding.
 */
package com.renveren.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class MeasurePreviewBindingBase extends ViewDataBinding {

    /**
     * The container and toolbar arguments are received but kept in no field. Only three views are
     * stored, after the super call.
     */
    protected MeasurePreviewBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                        LinearLayout flSavedMeasureContainer, RelativeLayout adBannerLayout, TabLayout tabsPreview, Toolbar toolbar, ViewPager viewPager) {
            super(_bindingComponent, _root, _localFieldCount);
            this.adBannerLayout = adBannerLayout;
            this.tabLayout = tabsPreview;
            this.viewPager = viewPager;

        }


    public final RelativeLayout adBannerLayout;
    /**
     * The tab layout found under the tablayoutPreview id, slot 2.
     */
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

}
