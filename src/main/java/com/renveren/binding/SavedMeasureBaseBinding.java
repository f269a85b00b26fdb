/*
 * Keeps the saved-measures screen's map, tab strip, pager, toolbar, ad banner and share view as
 * fields, set once by the subclass constructor.
 */
package com.renveren.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;

public abstract class SavedMeasureBaseBinding extends ViewDataBinding {
  /**
   * A plain View, so it must be cast to reach anything beyond the methods of View.
   */
  public final View llShareMeasure;

  public final MapView mapView;

  public final RelativeLayout rlAdBanner;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  public final ViewPager viewPager;

  /**
   * adlayout and fragmentSavedMeasureContainer come first in the parameter list, so the subclass
   * passes slots 8 and 6 ahead of the share view.
   */
  protected SavedMeasureBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adlayout, LinearLayout fragmentSavedMeasureContainer, View llShareMeasure,
      MapView mapView, RelativeLayout rlAdBanner, TabLayout tabLayout, Toolbar toolbar,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llShareMeasure = llShareMeasure;
    this.mapView = mapView;
    this.rlAdBanner = rlAdBanner;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }
}
