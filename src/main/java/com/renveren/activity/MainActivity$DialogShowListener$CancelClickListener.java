package com.renveren.activity;

import android.view.View;

/**
 * Closes the keyboard first so it does not linger after the dialog goes.
 */
class MainActivity$DialogShowListener$CancelClickListener implements View.OnClickListener {

    final MainActivity$DialogShowListener showListener;

    MainActivity$DialogShowListener$CancelClickListener(MainActivity$DialogShowListener mainActivity$DialogShowListener) {
        this.showListener = mainActivity$DialogShowListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.showListener.activity.hideKeyboard();
        this.showListener.dialog.dismiss();
    }
}
