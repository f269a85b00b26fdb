/*
 * Moves a photo-preparation progress bar forward by one step. On step 4 it hands off to a
 * dismisser on the UI thread, which receives this object with its dialog, measure and finish flag.
 */
package com.renveren.activity;

import android.app.Dialog;

import com.renveren.binding.PreparingPhotoBaseBinding;
import com.renveren.model.SavedMeasure;

class PhotoProgressRunnable implements Runnable {

    final MainActivity activity;

    final PreparingPhotoBaseBinding binding;

    final int step;
    final Dialog dialog;
    final SavedMeasure savedMeasure;
    final boolean finishAfterSave;

    PhotoProgressRunnable(MainActivity activity, PreparingPhotoBaseBinding binding, int step, Dialog dialog, SavedMeasure savedMeasure, boolean finishAfterSave) {
        this.activity = activity;
        this.binding = binding;
        this.step = step;
        this.dialog = dialog;
        this.savedMeasure = savedMeasure;
        this.finishAfterSave = finishAfterSave;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Integer percent of six: step 0 gives 16, step 4 gives 83, and step 5 would give 100.
        this.binding.progressPreparingPhoto.setProgress(((this.step + 1) * 100) / 6);
        // The fifth step closes the progress dialog and captures the measure
        if (this.step == 4) {
            this.activity.runOnUiThread(new PhotoProgressDismisser(this));
        }
    }
}
