/*
 * Closes the progress dialog held by the given PhotoProgressRunnable, then calls captureMeasure on
 * its activity with that runnable's saved measure and finish flag.
 */
package com.renveren.activity;

class PhotoProgressDismisser implements Runnable {

    final PhotoProgressRunnable progressRunnable;

    PhotoProgressDismisser(PhotoProgressRunnable progressRunnable) {
        this.progressRunnable = progressRunnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.progressRunnable.dialog.dismiss();
        this.progressRunnable.activity.captureMeasure(this.progressRunnable.savedMeasure, this.progressRunnable.finishAfterSave);
    }
}
