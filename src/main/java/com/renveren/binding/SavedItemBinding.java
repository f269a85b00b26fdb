/*
 * Wraps the saved-item layout in a binding. mapBindings walks the view tree into a 3-slot array,
 * and the private constructor gives the list and text to SavedItemBindingBase. It then clears the
 * root tag, attaches itself to the root and schedules a first rebind. With no variables or
 * observed fields, dirtyFlags is the only state, and a rebind just resets it.
 */
package com.renveren.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renveren.R;

/**
 * Binds the saved-item list layout, with the root FrameLayout in slot 0, the text in slot 1 and
 * the list in slot 2.
 */
public class SavedItemBinding extends SavedItemBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slot numbers for the two id-matched views; the array size 3 below must stay one above
        // the highest.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.txtDistanceMsg, 1);
        viewIdMap.put(R.id.rcv_item, 2);
    }

    @NonNull
    private final FrameLayout rootLayout;
    /**
     * All bits set until invalidateAll in the constructor writes 1.
     */
    private long dirtyFlags = -1;

    public SavedItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));

    }

    private SavedItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The list from slot 2 comes before the text from slot 1 to match the base constructor's
        // parameters.
        super(bindingComponent, root, 0,
                (RecyclerView) bindings[2],
                (TextView) bindings[1]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's layout tag after mapping, then setRootTag stores this binding on the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only marks the binding clean; no view is touched.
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
            // Nonzero means pending until the scheduled executeBindings runs.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field count is 0, so no change is ever claimed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and keeps no value.
        return true;
    }
}
