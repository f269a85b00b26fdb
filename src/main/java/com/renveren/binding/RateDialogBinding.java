/*
 * Binds the rate dialog layout, which carries no variables. A static table maps ten view ids to
 * slots in a bindings array, mapBindings fills that array from the inflated root, and the private
 * constructor casts each slot to its view type for the parent. Dirty flags record whether a rebind
 * is pending: invalidateAll sets one bit and requests a rebind, and executeBindings only clears
 * the flags because nothing needs binding.
 */
package com.renveren.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renveren.R;

public class RateDialogBinding extends AbstractRateDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a slot index in the bindings array; slot 0 holds the root FrameLayout,
        // which is why the indexes start at 1 and mapBindings is asked for 11 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_layout_main, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_body, 3);
        sViewsWithIds.put(R.id.layout_enjoying, 4);
        sViewsWithIds.put(R.id.ll_rate_cancel, 5);
        sViewsWithIds.put(R.id.ll_give_rate, 6);
        sViewsWithIds.put(R.id.layout_rate_us, 7);
        sViewsWithIds.put(R.id.cv_playstore_rate, 8);
        sViewsWithIds.put(R.id.tvRatUs, 9);
        sViewsWithIds.put(R.id.tv_cancel, 10);
    }

    public RateDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RateDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts depend on the slot numbers in sViewsWithIds, for example slot 8 must be the
        // Play Store CardView; changing an id's slot without changing the cast here breaks the
        // cast or wires the wrong view.
        super(bindingComponent, root, 0
                , (androidx.cardview.widget.CardView) bindings[1]
                , (androidx.cardview.widget.CardView) bindings[8]
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[2]
                );
        // Clears the tag on the root view after mapping, then setRootTag attaches this binding to
        // root so it can be found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns true for any variable id and keeps nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so a pending rebind is reported until the constructor's
     * invalidateAll narrows the flags to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
