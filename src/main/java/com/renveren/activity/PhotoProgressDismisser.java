package com.renveren.activity;

/**
 * Runs on the UI thread; dismisses the progress dialog before capturing so the dialog is not in
 * the captured view.
 */
class PhotoProgressDismisser implements Runnable {

    final PhotoProgressRunnable progressRunnable;

    PhotoProgressDismisser(PhotoProgressRunnable progressRunnable) {
        this.progressRunnable = progressRunnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.progressRunnable.dialog.dismiss();
        PhotoProgressRunnable progressRunnable = this.progressRunnable;
        // The finish flag is passed through unchanged from the progress runnable.
        progressRunnable.activity.captureMeasure(progressRunnable.savedMeasure, progressRunnable.finishAfterSave);
    }
}
