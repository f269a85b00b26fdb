package com.renveren.utils;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame MySupportMapFragment puts around its map view. */
public class MarkerDragLayout extends FrameLayout {
    /**
     * Only the context constructor exists, so this frame is built in code. Inflating it from XML
     * needs a constructor that also takes an AttributeSet.
     */
    public MarkerDragLayout(Context context) {
        super(context);
    }
}
