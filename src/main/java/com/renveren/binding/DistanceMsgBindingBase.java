package com.renveren.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a list view and a message text for the distance message layout.
 */
public abstract class DistanceMsgBindingBase extends ViewDataBinding {
    protected DistanceMsgBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                     RecyclerView recyclerView, TextView distanceMessageTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        // The RecyclerView is exposed as itemList and the TextView as distanceMessage.
        this.itemList = recyclerView;
        this.distanceMessage = distanceMessageTextView;

    }

    public final RecyclerView itemList;
    public final TextView distanceMessage;

}
