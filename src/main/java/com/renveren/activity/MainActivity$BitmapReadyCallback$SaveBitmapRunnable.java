package com.renveren.activity;

import android.graphics.Bitmap;

/**
 * Writes the snapshot under the measure id name; the save method receives only the file name.
 */
class MainActivity$BitmapReadyCallback$SaveBitmapRunnable implements Runnable {

    final MainActivity$BitmapReadyCallback callback;

    final Bitmap bitmap;

    MainActivity$BitmapReadyCallback$SaveBitmapRunnable(MainActivity$BitmapReadyCallback mainActivity$BitmapReadyCallback, Bitmap bitmap) {
        this.callback = mainActivity$BitmapReadyCallback;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.activity.saveBitmap(this.callback.savedMeasure.getId() + ".jpg", this.bitmap);
    }
}
