/*
 * Receives the result of the AmbilWarna color dialog: on OK it stores the chosen color in the
 * opener's shared array and paints the opener's view with it, and cancel changes nothing.
 */
package com.renveren.activity;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickerCallback implements AmbilWarnaDialog.OnAmbilWarnaListener {

    final ColorPickerOpener opener;

    ColorPickerCallback(ColorPickerOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        opener.color[0] = color;
        opener.colorView.setBackgroundColor(color);
    }
    @Override
    public void onCancel(AmbilWarnaDialog dialog) {

    }

}
