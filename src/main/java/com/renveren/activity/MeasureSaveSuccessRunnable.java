/*
 * Finishes a measure save on the UI thread: it hides the saving overlay, shows a success toast,
 * hides the keyboard and clears the pending action, then chooses one follow-up.
 */
package com.renveren.activity;

import android.view.View;
import android.widget.Toast;

import com.renveren.R;
import com.renveren.utils.AppController;

class MeasureSaveSuccessRunnable implements Runnable {

    final MeasureSnapshotCallback callback;

    MeasureSaveSuccessRunnable(MeasureSnapshotCallback callback) {
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.activity.binding.contentMain.layoutSaving.setVisibility(View.GONE);
        MainActivity mainActivity = this.callback.activity;
        Toast.makeText(mainActivity, mainActivity.getString(R.string.measure_saved_successfully), Toast.LENGTH_SHORT).show();
        this.callback.activity.hideKeyboard();
        this.callback.activity.pendingAction = "";
        // Finish takes priority. Otherwise the rate-us dialog shows only when the stored
        // RateusDisplayed value equals "0" in any case and canShowRateUs agrees; in every other
        // case the pending action is handled empty.
        if (this.callback.finishAfterSave) {
            mainActivity.pendingAction = "finish";
            mainActivity.handlePendingAction();
        } else if (((String) AppController.getInstance().getPreference("RateusDisplayed", "0")).equalsIgnoreCase("0") && AppController.canShowRateUs(this.callback.activity)) {
            this.callback.activity.showRateUsDialog();
        } else {
            mainActivity.pendingAction = "";
            mainActivity.handlePendingAction();
        }
    }
}
