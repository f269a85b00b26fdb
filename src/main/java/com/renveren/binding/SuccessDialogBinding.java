/*
 * Binds the success dialog layout. mapBindings fills a 4-slot array with the FrameLayout root in
 * slot 0 and the content layout, close image and message text in slots 1 to 3. All four are passed
 * to SuccessDialogBindingBase, and the root is then reached through the base field rootFrame to
 * clear its tag. A first rebind is scheduled, though with no variables executeBindings only resets
 * dirtyFlags.
 */
package com.renveren.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renveren.R;

public class SuccessDialogBinding extends SuccessDialogBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slots 1 to 3; the array size 4 given to mapBindings must stay one above the highest.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.layout_main, 1);
        viewIdMap.put(R.id.iv_close_success_dialog, 2);
        viewIdMap.put(R.id.tv_dialog_success_in_app, 3);
    }

    /**
     * All bits set until invalidateAll in the constructor writes 1.
     */
    private long dirtyFlags = -1;

    public SuccessDialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));

    }

    private SuccessDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor: slot 2 close image, 0 root frame, 1 content
        // layout, 3 message text.
        super(bindingComponent, root, 0,
                (ImageView) bindings[2],
                (FrameLayout) bindings[0],
                (LinearLayout) bindings[1],
                (TextView) bindings[3]

        );
        // rootFrame holds slot 0, the root, set by the super call. Its layout tag is cleared, then
        // setRootTag attaches this binding to the root view.
        this.rootFrame.setTag(null);
        setRootTag(root);
        // Marks dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only marks the binding clean.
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
            // Any nonzero value counts as pending until executeBindings runs.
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
        // Returns true for any id without keeping the value.
        return true;
    }
}
