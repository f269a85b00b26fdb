/*
 * Receives the colour picker's result. On OK it writes the colour into the first slot of the
 * swatch listener's shared array and paints the swatch; cancel changes nothing.
 */
package com.renveren.activity;

import yuku.ambilwarna.AmbilWarnaDialog;

class GroupColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

    final GroupColorSwatchListener clickListener;

    GroupColorPickListener(GroupColorSwatchListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override // yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener
    public void onOk(AmbilWarnaDialog dialog, int color) {
        this.clickListener.selectedColor[0] = color;
        this.clickListener.swatchView.setBackgroundColor(color);
    }

    @Override // yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener
    public void onCancel(AmbilWarnaDialog dialog) {
    }
}
