/*
 * Draws the listener's llShareView into a JPEG file, then either opens a share sheet with it and
 * the saved measure's text or copies it into the pictures folder, as the listener's share flag
 * decides.
 */
package com.renveren.activity;

import com.renveren.R;
import com.renveren.utils.AppController;

class ShareImageRunnable implements Runnable {

    final ShareImageDelayRunnable delayRunnable;

    ShareImageRunnable(ShareImageDelayRunnable delayRunnable) {
        this.delayRunnable = delayRunnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        ShareImageRequestListener requestListener = this.delayRunnable.requestListener;
        if (requestListener.share) {
            // Both branches build a fresh image from the same view; only what is done with its
            // path differs.
            AppController.shareMeasureImage(AppController.createViewImage(requestListener.activity, requestListener.shareLayout.findViewById(R.id.llShareView)).getAbsolutePath(), requestListener.activity, requestListener.savedMeasure);
        } else {
            AppController.exportMeasureImage(requestListener.activity, AppController.createViewImage(requestListener.activity, requestListener.shareLayout.findViewById(R.id.llShareView)).getAbsolutePath(), requestListener.savedMeasure);
        }
    }
}
