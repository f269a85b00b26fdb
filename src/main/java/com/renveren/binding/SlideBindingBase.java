/*
 * Takes the slide's image view and two text views but keeps none of them; its constructor only
 * passes the component, root and field count on to ViewDataBinding.
 */
package com.renveren.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SlideBindingBase extends ViewDataBinding {
    protected SlideBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                               ImageView slideMeasureImageView, TextView bottomTextView,
                               TextView slideMeasureTextView) {
        super(_bindingComponent, _root, _localFieldCount);


    }


}
