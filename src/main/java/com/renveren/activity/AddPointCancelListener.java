/*
 * Handles the negative button of the add-point dialog: it hides the soft keyboard through the
 * activity, then dismisses the dialog held by the show listener.
 */
package com.renveren.activity;

import android.view.View;

class AddPointCancelListener implements View.OnClickListener {

    final AddPointDialogShowListener showListener;

    AddPointCancelListener(AddPointDialogShowListener showListener) {
        this.showListener = showListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.showListener.activity.hideKeyboard();
        this.showListener.dialog.dismiss();
    }
}
