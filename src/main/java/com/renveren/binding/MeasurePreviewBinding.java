/*
 * Binds the measure preview layout. mapBindings fills a 6-slot array with the LinearLayout root in
 * slot 0 and five id-matched views in slots 1 to 5. The constructor hands the five views to
 * MeasurePreviewBindingBase, clears the root's tag, attaches itself to the root and schedules a
 * rebind. With no variables, executeBindings only resets dirtyFlags, so hasPendingBindings goes
 * back to false after the first scheduled rebind.
 */
package com.renveren.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renveren.R;

public class MeasurePreviewBinding extends MeasurePreviewBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slot numbers 1 to 5; the array size 6 given to mapBindings must stay above the highest.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.tablayoutPreview, 2);
        viewIdMap.put(R.id.fragment_savedmeasure_container, 3);
        viewIdMap.put(R.id.viewPager, 4);
        viewIdMap.put(R.id.rl_ad_banner, 5);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * All bits set until the constructor's invalidateAll writes 1.
     */
    private long dirtyFlags = -1;

    public MeasurePreviewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));

    }

    private MeasurePreviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matches the base constructor: slot 3 container first, then 5 banner, 2 tabs, 1
        // toolbar and 4 pager.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[3],
                (RelativeLayout) bindings[5],
                (TabLayout) bindings[2],
                (Toolbar) bindings[1],
                (ViewPager) bindings[4]

        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the root's layout tag after mapping, then stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only marks the binding clean; no view changes.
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
            // Nonzero is reported as pending until executeBindings runs.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field count is 0, so no change is handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id while keeping no value.
        return true;
    }
}
