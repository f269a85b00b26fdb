/*
 * Maps an inflated saved-measures layout into ten slots and casts them into the base constructor.
 * Two views without fields in the base, the root RelativeLayout and a FrameLayout, are kept in
 * private fields. The dirty flag is set by invalidateAll, read by hasPendingBindings and cleared
 * by executeBindings.
 */
package com.renveren.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renveren.R;

public class SavedMeasureBindingImpl extends SavedMeasureBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The table starts at slot 2 because slot 0 is the root and slot 1 is a view with no id entry,
     * so 8 ids plus those two give the count 10.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llsharemeasure, 2);
        sViewsWithIds.put(R.id.mapView, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        // tablayout_savedMeasure (slot 5) becomes tabLayout, and viewPager (slot 7) becomes the
        // pager field.
        sViewsWithIds.put(R.id.tablayout_savedMeasure, 5);
        sViewsWithIds.put(R.id.fragment_savedmeasure_container, 6);
        sViewsWithIds.put(R.id.viewPager, 7);
        sViewsWithIds.put(R.id.adlayout, 8);
        sViewsWithIds.put(R.id.rl_ad_banner, 9);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.FrameLayout mboundView1;

    public SavedMeasureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SavedMeasureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.view.View) bindings[2]
            , (com.google.android.gms.maps.MapView) bindings[3]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 1 has no entry in the id table, so mapBindings reaches it through its tag, which is
        // cleared here just like the root's.
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Called after both private views are set; it replaces the all-bits-set initial flag with
        // the single bit 0x1 and schedules a rebind.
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
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Keeps no variable and returns true whatever id or value is passed in.
        return true;
    }
}
