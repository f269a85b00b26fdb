/*
 * Keeps the toolbar of the how-to-use screen and offers static factories. These inflate
 * R.layout.activity_how_to_use through the data binding library and cast the result to this type.
 */
package com.renveren.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.renveren.R;

public abstract class HowToUseBindingBase extends ViewDataBinding {

    public final Toolbar toolbar;


    /**
     * Only the toolbar is kept; the card and scroll view arguments are received and not stored.
     */
    protected HowToUseBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                  CardView llHowToUse, ScrollView sv, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }

    @Deprecated
    public static HowToUseBindingBase inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object root) {
        // Inflates with no parent and attachToParent false, passing the root argument through as
        // the binding component. The cast throws ClassCastException if the binding made for that
        // layout is of another type.
        return (HowToUseBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.activity_how_to_use, null, false, root);
    }

    public static HowToUseBindingBase inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component DataBindingUtil currently holds, which is null if none was
        // set.
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


}
