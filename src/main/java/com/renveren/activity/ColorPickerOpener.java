/*
 * Opens an AmbilWarna color dialog on click, starting from color[0]; the one-element array is
 * shared with the caller, so ColorPickerCallback can write the chosen color back where the group
 * dialog reads it when saving.
 */
package com.renveren.activity;

import android.view.View;
import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickerOpener implements View.OnClickListener {

    final ImportKMLActivity activity;
    final int[] color;
    final TextView colorView;

    ColorPickerOpener(ImportKMLActivity activity, final int[] color, final TextView tvGroupColor) {
        this.activity = activity;
        this.color = color;
        this.colorView = tvGroupColor;
    }

    @Override
    public void onClick(View v) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(activity, color[0], false, new ColorPickerCallback(this));
        dialog.show();
    }
}
