/*
 * Receives the groups screen views from GroupsBinding in its own parameter order and passes the
 * component, root and field count on to ViewDataBinding before storing five of them.
 */
package com.renveren.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Exposes the groups screen views that other code reads directly. Every field is final and is
 * assigned once, in the constructor.
 */
public abstract class GroupsBindingBase extends ViewDataBinding {
    protected GroupsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                              ProgressBar progressBar, RelativeLayout rlAdBanner, RecyclerView rvHome,
                              SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar, TextView tvNoGroup) {
        // The super call must come first. The progress bar argument is received but no field holds
        // it.
        super(_bindingComponent, _root, _localFieldCount);
        this.adBannerLayout = rlAdBanner;
        this.recyclerView = rvHome;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
        this.noGroupText = tvNoGroup;
    }


    /**
     * Mapped from the toolbar id, slot 1 of the groups layout.
     */
    public final Toolbar toolbar;
    public final RelativeLayout adBannerLayout;
public final TextView noGroupText;
    /**
     * The list found under the rvHome id, slot 3.
     */
    public final RecyclerView recyclerView;
    /**
     * Found under the swipeToRefresh id, slot 2.
     */
    public final SwipeRefreshLayout  swipeRefreshLayout;

}
