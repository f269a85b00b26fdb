/*
 * Connects the groups layout to GroupsBindingBase. mapBindings collects the views into a 7-slot
 * array, and the private constructor casts them and passes them up. It then tags the root and asks
 * for a first rebind. There are no variables or observed fields, so each rebind just zeroes
 * dirtyFlags, and hasPendingBindings is true only between an invalidateAll and the next
 * executeBindings.
 */
package com.renveren.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renveren.R;

/**
 * Binds the groups layout. Its root is a CoordinatorLayout held in slot 0, and the other views take
 * slots 1 to 6.
 */
public class GroupsBinding extends GroupsBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Ids are keyed to slot numbers. Changing one means changing the matching cast below and
        // keeping the array size given to mapBindings above the largest slot, here 6 with size 7.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.swipeToRefresh, 2);
        viewIdMap.put(R.id.rvHome, 3);
        viewIdMap.put(R.id.tvNoGroup, 4);
        viewIdMap.put(R.id.progressBar, 5);
        viewIdMap.put(R.id.rl_ad_banner, 6);
    }

    @NonNull
    private final CoordinatorLayout coordinatorRoot;
    /**
     * All bits set at first, then replaced by 1 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    public GroupsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));

    }

    private GroupsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows GroupsBindingBase: slot 5 (progress bar) first, then 6, 3, 2, 1
        // and 4. A slot holding a view of another type fails its cast with ClassCastException.
        super(bindingComponent, root, 0,
                (ProgressBar) bindings[5],
                (RelativeLayout) bindings[6],
                (RecyclerView) bindings[3],
                (SwipeRefreshLayout) bindings[2],
                (Toolbar) bindings[1],
                (TextView) bindings[4]
        );
        this.coordinatorRoot = (CoordinatorLayout) bindings[0];
        // Clears the root's layout tag after mapping; setRootTag then attaches this binding to the
        // passed root view.
        this.coordinatorRoot.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables exist, so executing only marks the binding clean.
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
            // Nonzero means pending; requestRebind schedules executeBindings to reset it.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field count passed up is 0, so there is nothing to observe and no change is
        // reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for every id while keeping no value.
        return true;
    }
}
