/*
 * On OK from the color dialog, stores the chosen color in slot 0 of the opener's shared array and
 * paints the opener's view with it; cancel changes neither.
 */
package com.renveren.fragment;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickerListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final ColorPickerOpener opener;

    ColorPickerListener(ColorPickerOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        opener.colors[0] = color;
        opener.colorView.setBackgroundColor(color);
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {

    }
}
