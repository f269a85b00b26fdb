/*
 * Binds the drawer layout, which includes app_bar_main as a nested binding. mapBindings fills
 * three slots: the DrawerLayout root in 0, the included binding in 1 and the NavigationView in 2.
 * The nested binding is observed field 0 and the contained binding, so invalidateAll,
 * hasPendingBindings and executeBindings handle this binding first and then forward to the nested
 * one.
 */
package com.renveren.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.renveren.R;

public class MainDrawerBinding extends MainDrawerBindingBase {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Three slots. setIncludes states that the view in slot 0 holds one include tagged
        // app_bar_main, whose binding for R.layout.app_bar_main is placed in slot 1.
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        includedLayouts.setIncludes(0, new String[]{"app_bar_main"}, new int[]{1}, new int[]{R.layout.app_bar_main});
        viewIdMap = new SparseIntArray();
        // The navigation view takes slot 2, after the include's slot 1.
        viewIdMap.put(R.id.nav_view, 2);
    }

    /**
     * Value 1 marks a change reported by the included binding, value 2 a full invalidation.
     */
    private long dirtyFlags = -1;

    public MainDrawerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));

    }

    private MainDrawerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 1 reserves observed field 0 for the included binding. Slot 1 is cast to
        // the nested binding type, not to a view.
        super(bindingComponent, root, 1,
                (MeasureBaseBinding) bindings[1],
                (DrawerLayout) bindings[0],
                (NavigationView) bindings[2]
        );
        // Links the nested binding so its rebind requests go through this one; appBarMain is
        // already set by the super call.
        setContainedBinding(this.appBarMain);
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // A rebind of this binding also runs the included one's pending bindings, which is why
        // hasPendingBindings checks both.
        ViewDataBinding.executeBindingsOn(appBarMain);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either set of flags is nonzero; for example, own flags 0 with a dirty app bar
        // still returns true.
        if (appBarMain.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Writes 2, dropping bit 1. The included binding is invalidated too, so the next
            // rebind covers both.
            dirtyFlags = 2;
        }
        appBarMain.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the included app_bar_main binding; any change of it marks this one dirty.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                // Or-ing keeps a pending invalidation: 2 | 1 = 3.
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing a value.
        return true;
    }
}
