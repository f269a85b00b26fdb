package com.renveren.activity;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Writes the picked colour into the shared array and repaints the swatch; cancelling leaves both
 * unchanged.
 */
class MainActivity$ColorSwatchClickListener$ColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

    final MainActivity$ColorSwatchClickListener clickListener;

    MainActivity$ColorSwatchClickListener$ColorPickListener(MainActivity$ColorSwatchClickListener mainActivity$ColorSwatchClickListener) {
        this.clickListener = mainActivity$ColorSwatchClickListener;
    }

    @Override // yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener
    public void onOk(AmbilWarnaDialog dialog, int color) {
        this.clickListener.selectedColor[0] = color;
        this.clickListener.swatchView.setBackgroundColor(color);
    }

    /**
     * Intentionally empty: cancel keeps the previous colour.
     */
    @Override // yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener
    public void onCancel(AmbilWarnaDialog dialog) {
    }
}
