/*
 * Binds the backup-list layout. The constructor asks the data binding library to walk the inflated
 * view tree and collect the root and six id-matched views into a 7-slot array. It then hands six
 * of them to BackupListBindingBase, tags the root and marks itself dirty. The layout has no
 * variables or observed fields, so a rebind only clears dirtyFlags and never updates a view.
 * hasPendingBindings reports true from construction until the first executeBindings runs.
 */
package com.renveren.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.renveren.R;

public class BackupListBinding extends BackupListBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Each layout id maps to the array slot mapBindings fills for it. Slot 0 is left for the
        // root, so the ids use 1 to 6, and the array size 7 passed below must stay one more than
        // the highest slot.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.appbarlayout, 1);
        viewIdMap.put(R.id.toolbar, 2);
        viewIdMap.put(R.id.rvBackup, 3);
        viewIdMap.put(R.id.rl_ad_banner, 4);
        viewIdMap.put(R.id.progressbar1, 5);
        viewIdMap.put(R.id.tvNoData, 6);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Starts with every bit set; invalidateAll in the constructor replaces it with 1.
     */
    private long dirtyFlags = -1;

    public BackupListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings builds the view array that the private constructor unpacks; a mapped id not
        // found in the tree leaves its slot null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));

    }

    private BackupListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order: slot 1 goes first
        // as the app bar, slot 5 second as the progress bar. A view of another type in a slot
        // fails here with ClassCastException.
        super(bindingComponent, root, 0,
                (AppBarLayout) bindings[1],
                (ProgressBar) bindings[5],
                (RelativeLayout) bindings[4],
                (ListView) bindings[3],
                (Toolbar) bindings[2],
                (TextView) bindings[6]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout tag now that mapping is done; setRootTag then stores this
        // binding on the passed root view so it can be looked up from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Only clears the dirty state; with no variables there is nothing to copy into the views.
        synchronized (this) {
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
            // Any nonzero value counts as pending; requestRebind then schedules executeBindings,
            // which sets it back to 0.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observable is registered and no change is
        // ever claimed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and drops the value, so setting a variable changes nothing in
        // this binding.
        return true;
    }
}
