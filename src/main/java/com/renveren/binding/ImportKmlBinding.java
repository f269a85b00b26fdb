/*
 * Builds the import KML screen binding from an 11-slot view array filled by mapBindings. It passes
 * ten views to ImportKmlBindingBase in that class's parameter order and keeps the root FrameLayout
 * itself. After it tags the root and requests a rebind, there are no variables to apply, so
 * executeBindings only zeroes dirtyFlags. Screen state comes from code that reads the base fields.
 */
package com.renveren.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.renveren.R;

/**
 * Binds the import KML screen. The root FrameLayout is in slot 0 and the views are in slots 1
 * to 10.
 */
public class ImportKmlBinding extends ImportKmlBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // The llsharemeasure id gets slot 1 while the root takes slot 0. The array size 11 given
        // to mapBindings must exceed the top slot, 10.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.llsharemeasure, 1);
        viewIdMap.put(R.id.mapView, 2);
        viewIdMap.put(R.id.appbarlayout, 3);
        viewIdMap.put(R.id.toolbar, 4);
        viewIdMap.put(R.id.rvKml, 5);
        viewIdMap.put(R.id.adlayout, 6);
        viewIdMap.put(R.id.btnImport, 7);
        viewIdMap.put(R.id.rl_ad_banner, 8);
        viewIdMap.put(R.id.progressbar1, 9);
        viewIdMap.put(R.id.tvNoData, 10);
    }

    /**
     * The typed root from slot 0, used only to clear its tag.
     */
    @NonNull
    private final FrameLayout shareMeasureLayout;
    /**
     * All bits set until invalidateAll in the constructor sets 1.
     */
    private long dirtyFlags = -1;

    public ImportKmlBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the array unpacked by the private constructor; a mapped id missing
        // from the tree leaves a null slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap));

    }

    private ImportKmlBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is slot 6 layout, then 3 app bar, 7 button, 1 overlay view, 2 map, 9 progress
        // bar, 8 banner, 5 list, 4 toolbar and 10 text. Slot 1 is cast only to View, so any view
        // type under llsharemeasure is accepted.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[6],
                (AppBarLayout) bindings[3],
                (Button) bindings[7],
                (View) bindings[1],
                (MapView) bindings[2],
                (ProgressBar) bindings[9],
                (RelativeLayout) bindings[8],
                (RecyclerView) bindings[5],
                (Toolbar) bindings[4],
                (TextView) bindings[10]

        );
        this.shareMeasureLayout = (FrameLayout) bindings[0];
        // Clears the root's layout tag after mapping; setRootTag then stores this binding on the
        // root view.
        this.shareMeasureLayout.setTag(null);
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
            // Nonzero means pending until the scheduled executeBindings resets it.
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
        // Returns true for any id and keeps no value.
        return true;
    }
}
