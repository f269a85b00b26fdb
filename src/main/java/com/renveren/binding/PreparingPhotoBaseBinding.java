/*
 * Holds the preparing-photo dialog's ad containers, progress bar and separator, and inflates
 * dialog_preparing_photo into a new, unattached binding through the inflate methods.
 */
package com.renveren.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.renveren.R;

public abstract class PreparingPhotoBaseBinding extends ViewDataBinding {
  public final FrameLayout admobNativeContainer;

  public final FrameLayout frameAdContainer;

  public final NativeAdLayout nativeAdContainer;

  public final ProgressBar progressPreparingPhoto;

  public final View separator;

  protected PreparingPhotoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout admobNativeContainer, FrameLayout frameAdContainer, LinearLayout layoutAdWarning,
      LinearLayout layoutDownload, LinearLayout layoutUploading, LinearLayout llCancelDownload,
      NativeAdLayout nativeAdContainer, ProgressBar progressPreparingPhoto, View seprator,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.admobNativeContainer = admobNativeContainer;
    this.frameAdContainer = frameAdContainer;
    this.nativeAdContainer = nativeAdContainer;
    this.progressPreparingPhoto = progressPreparingPhoto;
    // The separator field takes the seprator parameter, which matches the layout id seprator.
    this.separator = seprator;
  }

  @Deprecated
  public static PreparingPhotoBaseBinding inflate(LayoutInflater inflater,
      Object component) {
    // Because the parent is null and attachToParent is false, no parent applies the root's layout
    // parameters, and the caller must add the returned root to its dialog.
    return ViewDataBinding.<PreparingPhotoBaseBinding>inflateInternal(inflater, R.layout.dialog_preparing_photo, null, false, component);
  }

  public static PreparingPhotoBaseBinding inflate(LayoutInflater inflater) {
    // Falls back to the default component from DataBindingUtil, which is null unless one was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
}
