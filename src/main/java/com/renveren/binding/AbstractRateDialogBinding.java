/*
 * Exposes the views of a rate dialog layout as public final fields, so callers reach each card,
 * row and label directly instead of looking them up by id. A concrete subclass finds the views and
 * passes them to the protected constructor. The constructor hands the binding component, root and
 * local field count to ViewDataBinding and stores the views in the fields.
 */
package com.renveren.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractRateDialogBinding extends ViewDataBinding {
    @NonNull
    public final CardView cvLayoutMain;

    @NonNull
    public final CardView cvPlaystoreRate;

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final LinearLayout layoutEnjoying;

    @NonNull
    public final LinearLayout layoutRateUs;

    @NonNull
    public final LinearLayout llGiveRate;

    @NonNull
    public final LinearLayout llRateCancel;

    @NonNull
    public final TextView tvBody;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvTitle;

    /**
     * Several parameters share a type (two CardViews, four LinearLayouts, several TextViews), so a
     * subclass that passes them in the wrong order still compiles but wires the wrong view to a
     * field; the argument order has to match this signature exactly.
     */
    protected AbstractRateDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     CardView cvLayoutMain, CardView cvPlaystoreRate, FrameLayout rootLayout,
                                     LinearLayout layoutEnjoying, LinearLayout layoutRateUs, LinearLayout llGiveRate,
                                     LinearLayout llRateCancel, TextView tvBody, TextView tvCancel,
                                     TextView tvRatUs, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvLayoutMain = cvLayoutMain;
        this.cvPlaystoreRate = cvPlaystoreRate;
        this.rootLayout = rootLayout;
        this.layoutEnjoying = layoutEnjoying;
        this.layoutRateUs = layoutRateUs;
        this.llGiveRate = llGiveRate;
        this.llRateCancel = llRateCancel;
        this.tvBody = tvBody;
        this.tvCancel = tvCancel;
        this.tvTitle = tvTitle;
    }
}
