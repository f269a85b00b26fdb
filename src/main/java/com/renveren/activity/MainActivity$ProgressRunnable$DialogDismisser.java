package com.renveren.activity;

/**
 * Runs on the UI thread; dismisses the progress dialog before capturing so the dialog is not in
 * the captured view.
 */
class MainActivity$ProgressRunnable$DialogDismisser implements Runnable {

    final MainActivity$ProgressRunnable progressRunnable;

    MainActivity$ProgressRunnable$DialogDismisser(MainActivity$ProgressRunnable mainActivity$ProgressRunnable) {
        this.progressRunnable = mainActivity$ProgressRunnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.progressRunnable.dialog.dismiss();
        MainActivity$ProgressRunnable mainActivity$ProgressRunnable = this.progressRunnable;
        // The finish flag is passed through unchanged from the progress runnable.
        mainActivity$ProgressRunnable.activity.captureMeasure(mainActivity$ProgressRunnable.savedMeasure, mainActivity$ProgressRunnable.finishAfterSave);
    }
}
