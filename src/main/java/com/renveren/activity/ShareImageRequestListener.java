/*
 * Listens to a Glide image load for sharing. A failure shows a toast, and a success posts a
 * runnable 100 ms later that receives this listener with its share flag, layout and measure. Both
 * callbacks return false.
 */
package com.renveren.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.renveren.R;
import com.renveren.model.SavedMeasure;

final class ShareImageRequestListener implements RequestListener<Drawable> {

    final Activity activity;
    final LinearLayout shareLayout;
    final SavedMeasure savedMeasure;
    final boolean share;

    ShareImageRequestListener(Activity activity, boolean share, LinearLayout shareLayout, SavedMeasure savedMeasure) {
        this.activity = activity;
        this.share = share;
        this.shareLayout = shareLayout;
        this.savedMeasure = savedMeasure;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        Toast.makeText(this.activity, this.activity.getString(R.string.image_not_loaded_properly), Toast.LENGTH_SHORT).show();
        // Returning false lets Glide go on to notify the target, so its own error handling still
        // runs after the toast.
        return false;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide set the drawable on the target first, and the delay keeps the
        // runnable after that.
        new Handler().postDelayed(new ShareImageDelayRunnable(this), 100L);
        return false;
    }
}
