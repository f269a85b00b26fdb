/*
 * Keeps references to the onboarding screen's pager, tab indicator, toolbar, next and previous
 * buttons and skip text, filled once in the constructor from the views the subclass maps.
 */
package com.renveren.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class OnboardingBaseBinding extends ViewDataBinding {
  public final Button nextButton;

  public final Button previousButton;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  public final TextView skipText;

  public final ViewPager viewPagerMain;

  /**
   * Parameters arrive in a fixed order, with rlBottom placed between previousButton and tabLayout,
   * so the subclass's casts must follow that same order.
   */
  protected OnboardingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button nextButton, Button previousButton, LinearLayout rlBottom, TabLayout tabLayout,
      Toolbar toolbar, TextView skipText, ViewPager viewPagerMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.skipText = skipText;
    this.viewPagerMain = viewPagerMain;
  }
}
