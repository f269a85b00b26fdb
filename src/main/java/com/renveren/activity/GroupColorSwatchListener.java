/*
 * Opens a colour picker on tap, starting from the colour currently stored, and hands it a listener
 * that writes the choice back.
 */
package com.renveren.activity;

import android.view.View;
import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

class GroupColorSwatchListener implements View.OnClickListener {

    final MainActivity activity;

    /**
     * A single-slot array shared with its creator, so a picked colour is seen by whoever holds the
     * same array.
     */
    final int[] selectedColor;

    final TextView swatchView;

    GroupColorSwatchListener(MainActivity activity, int[] selectedColor, TextView swatchView) {
        this.activity = activity;
        this.selectedColor = selectedColor;
        this.swatchView = swatchView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        new AmbilWarnaDialog(this.activity, this.selectedColor[0], false, new GroupColorPickListener(this)).show();
    }
}
