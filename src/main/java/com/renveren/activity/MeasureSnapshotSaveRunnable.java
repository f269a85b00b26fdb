/*
 * Writes the captured map bitmap through the activity's saveBitmap, named with the measure's id
 * plus ".jpg", the same name the snapshot callback deletes beforehand.
 */
package com.renveren.activity;

import android.graphics.Bitmap;

class MeasureSnapshotSaveRunnable implements Runnable {

    final MeasureSnapshotCallback callback;

    final Bitmap bitmap;

    MeasureSnapshotSaveRunnable(MeasureSnapshotCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.activity.saveBitmap(this.callback.savedMeasure.getId() + ".jpg", this.bitmap);
    }
}
