/*
 * Holds direct references to the exit dialog's views, which the subclass supplies in constructor
 * order. The two inflate methods inflate dialog_layout_exit_app into a new binding.
 */
package com.renveren.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.renveren.R;

public abstract class ExitDialogBaseBinding extends ViewDataBinding {
  public final FrameLayout admobNativeContainer;

  public final CardView noCard;

  public final CardView yesCard;

  public final FrameLayout frameAdContainer;

  public final LinearLayout rootLayout;

  public final LinearLayout layoutDialogMain;

  public final NativeAdLayout nativeAdContainer;

  protected ExitDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout admobNativeContainer, CardView noCard, CardView yesCard,
      FrameLayout frameAdContainer, LinearLayout layoutAdWarning, LinearLayout rootLayout,
      LinearLayout layoutDialogMain, CardView layoutMain, NativeAdLayout nativeAdContainer,
      TextView tvAlert, TextView tvNo, TextView tvTitle, TextView tvYes) {
    // The base class records the component, the root view and the count of observed local fields,
    // which the subclass passes as zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.admobNativeContainer = admobNativeContainer;
    this.noCard = noCard;
    this.yesCard = yesCard;
    this.frameAdContainer = frameAdContainer;
    this.rootLayout = rootLayout;
    this.layoutDialogMain = layoutDialogMain;
    this.nativeAdContainer = nativeAdContainer;
  }

  @Deprecated
  public static ExitDialogBaseBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent with attachToParent false leaves the returned root detached, so the caller
    // must place it in its dialog or window.
    return ViewDataBinding.<ExitDialogBaseBinding>inflateInternal(inflater, R.layout.dialog_layout_exit_app, null, false, component);
  }

  public static ExitDialogBaseBinding inflate(LayoutInflater inflater) {
    // Passes the default component from DataBindingUtil, which is null unless one was set
    // beforehand.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
}
