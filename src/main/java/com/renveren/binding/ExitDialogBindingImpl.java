/*
 * Builds the exit dialog binding from an already inflated root. mapBindings walks the view tree
 * into a 13-slot array, and the private constructor casts each slot and hands it to the base
 * constructor in parameter order. With no bound expressions, a dirty flag is the only state:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package com.renveren.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renveren.R;

public class ExitDialogBindingImpl extends ExitDialogBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so 12 ids plus the
     * root give the 13 passed to mapBindings, and adding a view means changing both.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_main, 1);
        sViewsWithIds.put(R.id.layout_dialog_main, 2);
        sViewsWithIds.put(R.id.tv_alert, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.cv_no, 5);
        sViewsWithIds.put(R.id.tv_no, 6);
        sViewsWithIds.put(R.id.cv_yes, 7);
        sViewsWithIds.put(R.id.tv_yes, 8);
        sViewsWithIds.put(R.id.frame_ad_container, 9);
        sViewsWithIds.put(R.id.layout_ad_warning, 10);
        sViewsWithIds.put(R.id.admob_native_container, 11);
        sViewsWithIds.put(R.id.native_ad_container, 12);
    }

    public ExitDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ExitDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow the base parameter order; for example, slot 5 (cv_no) becomes
        // noCard and slot 7 (cv_yes) becomes yesCard. A slot whose view type differs from its cast
        // fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (com.facebook.ads.NativeAdLayout) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the root's mapping tag, and setRootTag then stores this binding on the root so it
        // can be looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-bits-set value from the field initializer with the single bit
                // 0x1, under the same lock that executeBindings uses.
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
