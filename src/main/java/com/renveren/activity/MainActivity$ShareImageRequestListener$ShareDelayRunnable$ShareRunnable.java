package com.renveren.activity;

import android.widget.LinearLayout;

import com.renveren.R;
import com.renveren.utils.AppController;

/**
 * Renders the share view to a file, then shares it when the share flag is set and exports it
 * otherwise.
 */
class MainActivity$ShareImageRequestListener$ShareDelayRunnable$ShareRunnable implements Runnable {

    final MainActivity$ShareImageRequestListener$ShareDelayRunnable delayRunnable;

    MainActivity$ShareImageRequestListener$ShareDelayRunnable$ShareRunnable(MainActivity$ShareImageRequestListener$ShareDelayRunnable mainActivity$ShareImageRequestListener$ShareDelayRunnable) {
        this.delayRunnable = mainActivity$ShareImageRequestListener$ShareDelayRunnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        MainActivity$ShareImageRequestListener mainActivity$ShareImageRequestListener = this.delayRunnable.requestListener;
        if (mainActivity$ShareImageRequestListener.share) {
            // Both branches capture the same view; only the destination differs.
            AppController.shareMeasureImage(AppController.createViewImage(mainActivity$ShareImageRequestListener.activity, (LinearLayout) mainActivity$ShareImageRequestListener.shareLayout.findViewById(R.id.llShareView)).getAbsolutePath(), mainActivity$ShareImageRequestListener.activity, mainActivity$ShareImageRequestListener.savedMeasure);
        } else {
            AppController.exportMeasureImage(mainActivity$ShareImageRequestListener.activity, AppController.createViewImage(mainActivity$ShareImageRequestListener.activity, (LinearLayout) mainActivity$ShareImageRequestListener.shareLayout.findViewById(R.id.llShareView)).getAbsolutePath(), mainActivity$ShareImageRequestListener.savedMeasure);
        }
    }
}
