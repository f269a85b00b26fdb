/*
 * Builds the preparing-photo dialog binding by mapping the inflated tree into eleven slots,
 * casting them and passing them to the base constructor. Slot 0, the root FrameLayout, stays in a
 * private rootFrame field. A single dirty flag, set by invalidateAll and cleared by
 * executeBindings, is the only binding state because nothing is bound to data.
 */
package com.renveren.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renveren.R;

public class PreparingPhotoBindingImpl extends PreparingPhotoBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten ids take slots 1 to 10 and slot 0 is the root, so 11 is passed to mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.layout_download, 2);
        sViewsWithIds.put(R.id.layout_uploading, 3);
        sViewsWithIds.put(R.id.progress_preparing_photo, 4);
        sViewsWithIds.put(R.id.ll_cancel_download, 5);
        sViewsWithIds.put(R.id.seprator, 6);
        sViewsWithIds.put(R.id.frame_ad_container, 7);
        sViewsWithIds.put(R.id.layout_ad_warning, 8);
        sViewsWithIds.put(R.id.admob_native_container, 9);
        sViewsWithIds.put(R.id.native_ad_container, 10);
    }
    // views
    private final android.widget.FrameLayout rootFrame;

    public PreparingPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PreparingPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Tracing the arguments: slot 9 (admob_native_container) becomes admobNativeContainer, 7
        // (frame_ad_container) becomes frameAdContainer, 10 becomes the NativeAdLayout, 4 the
        // progress bar and 6 the separator.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (com.facebook.ads.NativeAdLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[4]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Clears the mapping tag on the root before setRootTag stores this binding there in its
        // place.
        this.rootFrame.setTag(null);
        setRootTag(root);
        // Overrides the all-bits-set initial flag with 0x1 and asks the base class to schedule
        // executeBindings once the fields above are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so clearing the flag under the lock completes the rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
