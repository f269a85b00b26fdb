/*
 * Keeps the loading screen's root FrameLayout and main LinearLayout as fields, which the subclass
 * constructor fills once from its mapped views.
 */
package com.renveren.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LoadingBaseBinding extends ViewDataBinding {
  public final FrameLayout rootFrame;

  public final LinearLayout layoutMain;

  protected LoadingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar avLoader, FrameLayout rootFrame, LinearLayout layoutMain, TextView tvExitText,
      TextView tvLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootFrame = rootFrame;
    this.layoutMain = layoutMain;
  }
}
