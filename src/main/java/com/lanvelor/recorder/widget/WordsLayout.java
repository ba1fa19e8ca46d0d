/*
 * A TextView showing one subtitle in 20sp text with the given typeface, colour, weight and
 * optional shadow. It follows a dragging finger by moving itself, and toBitmap renders its current
 * look into a bitmap of its own size.
 */
package com.lanvelor.recorder.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * One confirmed subtitle laid over the video. It can be dragged to its place; on save it is drawn
 * into a picture that is burnt into the frames.
 */
public class WordsLayout extends TextView {
    private float grabX;
    private float grabY;

    public WordsLayout(Context context, String words, Typeface typeface, int color, boolean bold, boolean shadow) {
        super(context);
        setText(words);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        setTextColor(color);
        setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
        if (shadow) {
            setShadowLayer(4, 2, 2, Color.BLACK);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The offset between the finger and the view's position is kept so the view does
                // not jump; at x 100 with the finger at raw x 130, grabX is 30, and a move to 180
                // sets x to 150.
                grabX = event.getRawX() - getX();
                grabY = event.getRawY() - getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because coordinates relative to the view shift
                // as the view itself moves.
                setX(event.getRawX() - grabX);
                setY(event.getRawY() - grabY);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public Bitmap toBitmap() {
        // The view must be laid out first, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
