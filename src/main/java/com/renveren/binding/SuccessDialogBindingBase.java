/*
 * Exposes the success dialog's close image, root frame, content layout and message text as final
 * fields, each assigned once by SuccessDialogBinding's constructor.
 */
package com.renveren.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SuccessDialogBindingBase extends ViewDataBinding {
    /**
     * rootFrame receives slot 0, the root, so SuccessDialogBinding can clear its tag through this
     * field; the super call runs before any assignment.
     */
    protected SuccessDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                       ImageView closeButton, FrameLayout rootFrame, LinearLayout contentLayout, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton =closeButton;
        this.rootFrame =rootFrame;
        this.contentLayout=contentLayout;
    this.messageText=messageText;
    }


    public final ImageView closeButton;
    public final FrameLayout rootFrame;
    public final LinearLayout contentLayout;
    public final TextView messageText;

}
