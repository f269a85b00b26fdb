/*
 * Binds the how-to-use layout, whose LinearLayout root lands in slot 0 of a 4-slot array and whose
 * toolbar, scroll view and card view fill slots 1 to 3. The constructor hands slots 3, 2 and 1 to
 * HowToUseBindingBase, clears the root's tag, attaches itself to the root and schedules a rebind.
 * Rebinds only reset dirtyFlags because the layout declares no variables.
 */
package com.renveren.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.renveren.R;

public class HowToUseBinding extends HowToUseBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Slots 1 to 3; the mapBindings array size 4 must exceed the top slot.
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.llHowTo, 2);
        viewIdMap.put(R.id.cv_new_images, 3);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * All bits set until the constructor's invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1;

    public HowToUseBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));

    }

    private HowToUseBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 goes first as a CardView and slot 2 second as a ScrollView, matching the base
        // constructor's parameters.
        super(bindingComponent, root, 0,
                (CardView) bindings[3],
                (ScrollView) bindings[2],
                (Toolbar) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the root's layout tag after mapping, then stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the dirty state; no view is updated.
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
            // Any nonzero value is reported as pending until executeBindings runs.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field count is 0, so no change is ever handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing anything.
        return true;
    }
}
