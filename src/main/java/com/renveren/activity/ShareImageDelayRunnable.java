/*
 * Posts a ShareImageRunnable to the UI thread of the request listener's activity, so the image is
 * drawn there whatever thread runs this.
 */
package com.renveren.activity;

class ShareImageDelayRunnable implements Runnable {

    final ShareImageRequestListener requestListener;

    ShareImageDelayRunnable(ShareImageRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.requestListener.activity.runOnUiThread(new ShareImageRunnable(this));
    }
}
