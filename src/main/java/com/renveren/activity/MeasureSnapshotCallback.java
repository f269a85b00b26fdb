/*
 * Receives the map snapshot for a saved measure, removes any earlier image file named after the
 * measure's id, and schedules the file write and the success steps.
 */
package com.renveren.activity;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.android.gms.maps.GoogleMap;
import com.renveren.model.SavedMeasure;

import java.io.File;

class MeasureSnapshotCallback implements GoogleMap.SnapshotReadyCallback {

    final MainActivity activity;

    final SavedMeasure savedMeasure;

    final boolean finishAfterSave;

    MeasureSnapshotCallback(MainActivity mainActivity, SavedMeasure savedMeasure, boolean finishAfterSave) {
        this.activity = mainActivity;
        this.savedMeasure = savedMeasure;
        this.finishAfterSave = finishAfterSave;
    }

    @Override // com.google.android.gms.maps.GoogleMap.SnapshotReadyCallback
    public void onSnapshotReady(Bitmap bitmap) {
        File file = new File(this.activity.getExternalCacheDir(), this.savedMeasure.getId() + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        // Handler() binds to the calling thread's looper. When this runs on the UI thread,
        // runOnUiThread runs the success steps at once, ahead of this save 10 ms later.
        new Handler().postDelayed(new MeasureSnapshotSaveRunnable(this, bitmap), 10L);
        this.activity.runOnUiThread(new MeasureSaveSuccessRunnable(this));
    }
}
