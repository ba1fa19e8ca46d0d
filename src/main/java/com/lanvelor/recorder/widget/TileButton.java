/*
 * An AppCompatButton subclass with no behaviour of its own beyond the two standard view
 * constructors.
 */
package com.lanvelor.recorder.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The flat button of the guide pages.
 */
public class TileButton extends AppCompatButton {

    public TileButton(Context context) {
        super(context);
    }

    public TileButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
