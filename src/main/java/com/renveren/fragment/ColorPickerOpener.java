/*
 * Opens a color dialog when its view is clicked. The dialog starts from colors[0], and the
 * listener writes the result back into that same one-slot array, so the caller that created the
 * array sees the new color.
 */
package com.renveren.fragment;

import android.view.View;
import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickerOpener implements View.OnClickListener {
    final PreviewFragment preview;
    final int[] colors;
    final TextView colorView;

    ColorPickerOpener(PreviewFragment preview,int[] colors,TextView colorView) {
        this.preview = preview;
        this.colors = colors;
        this.colorView = colorView;
    }

    @Override
    public void onClick(View v) {
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(preview.context, colors[0], false, new ColorPickerListener(this));
        colorPickerDialog.show();
    }
}
