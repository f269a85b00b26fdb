/*
 * Binds the slide layout. mapBindings gathers the LinearLayout root into slot 0 and the text,
 * image and bottom text into slots 1 to 3 of a 4-slot array. The three views are handed to
 * SlideBindingBase, the root's tag is cleared and the binding is attached to the root before a
 * first rebind is scheduled. Rebinds only reset dirtyFlags since there are no variables.
 */
package com.renveren.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renveren.R;

public class SlideBinding extends SlideBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Slots 1 to 3; the array size 4 given to mapBindings must exceed the top slot.
        viewIdMap.put(R.id.tvText, 1);
        viewIdMap.put(R.id.ivSlide, 2);
        viewIdMap.put(R.id.tvBottom, 3);

    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * All bits set until the constructor's invalidateAll writes 1.
     */
    private long dirtyFlags = -1;

    public SlideBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));

    }

    private SlideBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matches the base constructor: slot 2 image, then 3 bottom text, then 1 text.
        super(bindingComponent, root, 0,
                (ImageView) bindings[2],
               (TextView) bindings[3],
                (TextView) bindings[1]

        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the root's layout tag after mapping; setRootTag then stores this binding on the
        // root view.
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
            // Nonzero is reported as pending until executeBindings resets it.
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
        // Returns true for every id while storing nothing.
        return true;
    }
}
