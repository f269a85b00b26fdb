/*
 * When the colour picker is confirmed, paints the owning listener's swatch with the chosen colour
 * and writes it into the listener's shared one-element holder; cancel changes nothing.
 */
package com.renveren.adapter;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickCallback implements AmbilWarnaDialog.OnAmbilWarnaListener {

    final ColorPickClickListener owner;

    ColorPickCallback(ColorPickClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {

        owner.colorView.setBackgroundColor(color);
        owner.colorHolder[0] = color;

    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }
}
