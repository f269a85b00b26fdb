/*
 * Turns an inflated measuring-screen layout into a MeasureBaseBinding. mapBindings walks the tree
 * into a 42-slot array keyed by the id table, and the private constructor casts each slot and
 * passes it in the base constructor's order. The root RelativeLayout is kept privately as
 * mboundView0. No expressions are bound, so the only state is a dirty flag that invalidateAll
 * sets, executeBindings clears and hasPendingBindings reads. Any change to the layout's ids, view
 * types or view count must be matched in the table, the slot count and the casts together.
 */
package com.renveren.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renveren.R;

public class MeasureBindingImpl extends MeasureBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 41 come from this table and slot 0 is the root, giving the count 42 passed to
     * mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // llsharemeasure takes slot 1 and ends up in the View-typed llShareMeasure field.
        sViewsWithIds.put(R.id.llsharemeasure, 1);
        sViewsWithIds.put(R.id.mapView, 2);
        sViewsWithIds.put(R.id.llMap, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.rl_result, 5);
        sViewsWithIds.put(R.id.llUnitResult, 6);
        sViewsWithIds.put(R.id.ivUnitAreaResult, 7);
        sViewsWithIds.put(R.id.tv_result, 8);
        sViewsWithIds.put(R.id.llResultPerimeter, 9);
        sViewsWithIds.put(R.id.llUnitPerimeter, 10);
        sViewsWithIds.put(R.id.tvPerimeter, 11);
        sViewsWithIds.put(R.id.btn_save, 12);
        sViewsWithIds.put(R.id.ivSaveFile, 13);
        sViewsWithIds.put(R.id.tvSaveFile, 14);
        sViewsWithIds.put(R.id.rlSavedItemInfo, 15);
        sViewsWithIds.put(R.id.tvSavedItemFileName, 16);
        sViewsWithIds.put(R.id.tvSavedItemGroupName, 17);
        sViewsWithIds.put(R.id.tvSavedItemResult, 18);
        sViewsWithIds.put(R.id.tvSavedItemAreaPerimeter, 19);
        sViewsWithIds.put(R.id.tvSavedItemDescription, 20);
        sViewsWithIds.put(R.id.llSavedItemControl, 21);
        sViewsWithIds.put(R.id.ivEditSavedMeasure, 22);
        sViewsWithIds.put(R.id.ivShareSavedMeasure, 23);
        sViewsWithIds.put(R.id.ivDeleteSavedMeasure, 24);
        // R.id.fab is the FloatingActionMenu. Slots 26 to 28 are passed to the base as fabDistance
        // (26), fabArea (27) and fabPoint (28), with fabArea coming first in the argument list.
        sViewsWithIds.put(R.id.fab, 25);
        sViewsWithIds.put(R.id.fab_distance, 26);
        sViewsWithIds.put(R.id.fab_area, 27);
        sViewsWithIds.put(R.id.fab_point, 28);
        sViewsWithIds.put(R.id.ll_bottom, 29);
        // llControl (slot 30) reaches the base only as layoutManual, while rlcontrol (slot 31)
        // becomes the field rlControl.
        sViewsWithIds.put(R.id.llControl, 30);
        sViewsWithIds.put(R.id.rlcontrol, 31);
        // ivBackwordMarker is spelled as in the layout and feeds backwardMarkerButton, so renaming
        // the id means changing both places.
        sViewsWithIds.put(R.id.ivBackwordMarker, 32);
        sViewsWithIds.put(R.id.ivDeleteMarker, 33);
        sViewsWithIds.put(R.id.ivUndoPoint, 34);
        sViewsWithIds.put(R.id.ivForwardMarker, 35);
        sViewsWithIds.put(R.id.ll_recording, 36);
        sViewsWithIds.put(R.id.tv_startrecording, 37);
        sViewsWithIds.put(R.id.tv_done, 38);
        sViewsWithIds.put(R.id.rl_ad_banner, 39);
        // llProgress (slot 40) becomes both the llProgress field and layoutSaving in the base.
        sViewsWithIds.put(R.id.llProgress, 40);
        sViewsWithIds.put(R.id.progressBar2, 41);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public MeasureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private MeasureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Tracing the first arguments: slot 12 (btn_save) becomes btnSave, 25 (fab) becomes
        // fabMenu, 27 becomes fabArea and 26 becomes fabDistance. A slot whose view type differs
        // from its cast throws ClassCastException at this point.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (com.github.clans.fab.FloatingActionMenu) bindings[25]
            , (com.github.clans.fab.FloatingActionButton) bindings[27]
            , (com.github.clans.fab.FloatingActionButton) bindings[26]
            , (com.github.clans.fab.FloatingActionButton) bindings[28]
            , (android.widget.ImageButton) bindings[32]
            , (android.widget.ImageButton) bindings[33]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageButton) bindings[35]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageButton) bindings[34]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.view.View) bindings[1]
            , (com.google.android.gms.maps.MapView) bindings[2]
            , (android.widget.ProgressBar) bindings[41]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[31]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[37]
            );
        // Slot 0 is the root cast to RelativeLayout, so the layout's top-level view must stay a
        // RelativeLayout for this cast to succeed.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set every bit of mDirtyFlags; it narrows the flag
        // to the single bit 0x1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The flag is set under the lock before scheduling, so the executeBindings that
        // requestRebind arranges finds work pending.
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
            // With no expressions there is nothing to write to the views, so clearing the flag is
            // all that a rebind does.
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
        return true;
    }
}
