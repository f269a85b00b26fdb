/*
 * Opens a colour picker, without alpha, seeded from the shared one-element holder; its callback
 * writes the picked colour back into that holder and onto the swatch, where the code that created
 * this listener reads it later.
 */
package com.renveren.adapter;

import android.view.View;
import android.widget.TextView;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickClickListener implements View.OnClickListener {

    final GroupsAdapter adapter;
    final int[] colorHolder;
    final TextView colorView;

    ColorPickClickListener(GroupsAdapter adapter, int[] colorHolder, TextView colorView) {
        this.adapter = adapter;
        this.colorHolder = colorHolder;
        this.colorView = colorView;
    }

    @Override
    public void onClick(View view) {
        new AmbilWarnaDialog(adapter.activity,
                colorHolder[0],
                false,
                new ColorPickCallback(this)).show();
    }

}
