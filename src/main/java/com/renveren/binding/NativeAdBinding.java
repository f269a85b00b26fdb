/*
 * Binds the native ad layout. mapBindings puts the root LinearLayout in slot 0 and nine ad views
 * in slots 1 to 9 of a 10-slot array. The root is passed up to NativeAdBindingBase as its last
 * argument and read back from the base field, so this class declares no root field of its own.
 * Rebinds only clear dirtyFlags because the layout has no variables.
 */
package com.renveren.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.MediaView;
import com.renveren.R;

public class NativeAdBinding extends NativeAdBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Slots 1 to 9 for the ad views; the array size 10 given to mapBindings must exceed the
        // top slot.
        viewIdMap.put(R.id.ad_unit, 1);
        viewIdMap.put(R.id.native_ad_icon, 2);
        viewIdMap.put(R.id.native_ad_title, 3);
        viewIdMap.put(R.id.native_ad_sponsored_label, 4);
        viewIdMap.put(R.id.ad_choices_container, 5);
        viewIdMap.put(R.id.native_ad_media, 6);
        viewIdMap.put(R.id.native_ad_social_context, 7);
        viewIdMap.put(R.id.native_ad_body, 8);
        viewIdMap.put(R.id.native_ad_call_to_action, 9);
    }

    /**
     * All bits set until invalidateAll in the constructor writes 1.
     */
    private long dirtyFlags = -1;

    public NativeAdBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap));

    }

    private NativeAdBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor: slot 5 ad choices, then 1 unit, 8 body, 9
        // button, 2 icon, 6 media, 7 social text, 4 sponsored label, 3 title and 0 root. Slots 2
        // and 6 are both cast to MediaView.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[5],
                (LinearLayout) bindings[1],
                (TextView) bindings[8],
                (Button) bindings[9],
                (MediaView) bindings[2],
                (MediaView) bindings[6],
                (TextView) bindings[7],
                (TextView) bindings[4],
                (TextView) bindings[3],
                (LinearLayout) bindings[0]

        );
        // rootLayout was set from slot 0 by the super call, so it is usable here. Its layout tag
        // is cleared, then setRootTag attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so executing only marks the binding clean.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending until executeBindings resets it.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field count passed up is 0, so nothing is observed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing.
        return true;
    }
}
