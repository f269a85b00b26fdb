package com.renveren.activity;

/**
 * Moves the capture onto the UI thread, since the view is drawn there.
 */
class MainActivity$ShareImageRequestListener$ShareDelayRunnable implements Runnable {

    final MainActivity$ShareImageRequestListener requestListener;

    MainActivity$ShareImageRequestListener$ShareDelayRunnable(MainActivity$ShareImageRequestListener mainActivity$ShareImageRequestListener) {
        this.requestListener = mainActivity$ShareImageRequestListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.requestListener.activity.runOnUiThread(new MainActivity$ShareImageRequestListener$ShareDelayRunnable$ShareRunnable(this));
    }
}
