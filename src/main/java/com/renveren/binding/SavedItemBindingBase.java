package com.renveren.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a list view and a message text for the saved-item list layout.
 */
public abstract class SavedItemBindingBase extends ViewDataBinding {
    protected SavedItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                     RecyclerView recyclerView, TextView noMeasuresTextView) {
        // SavedItemBinding passes 0 as the local field count, since it observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        // The RecyclerView is exposed as itemList and the TextView as noMeasuresText.
        this.itemList = recyclerView;
        this.noMeasuresText = noMeasuresTextView;

    }

    /**
     * Both fields are final and set only in the constructor.
     */
    public final RecyclerView itemList;
    public final TextView noMeasuresText;

}
