/*
 * Draws a colorAccent rectangle from the left edge before the normal button drawing, so the text
 * stays on top; setProgress stores the value and invalidates the view to redraw.
 */
package com.lanvelor.recorder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.lanvelor.recorder.R;

/**
 * A button whose background fills from the left with the progress (0-100), under its text.
 */
public class ProgressButton extends AppCompatButton {
    private final Paint paint = new Paint();
    private int progress;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill width scales with progress: 37 on a 200-pixel button fills 74 pixels.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        super.onDraw(canvas);
    }
}
