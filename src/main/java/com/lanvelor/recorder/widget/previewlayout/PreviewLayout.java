package com.lanvelor.recorder.widget.previewlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvelor.recorder.model.event.AvPreSeekBarOnChangedEvent;
import com.lorsalix.apollo.core.Apollo;

import java.util.ArrayList;
import java.util.List;

import tutu.EventNames;

/**
 * A strip of frames of the edited video. Its two handles choose the range to cut (fractions of the
 * video, 0..1); a line follows playback. Dragging a handle or the strip posts the place touched on
 * EVENT_AV_PRE_SEEKBAR_ON_CHANGED, so the video shows that frame.
 */
public class PreviewLayout extends View {
    /**
     * How many frames the strip shows.
     */
    public static final int FRAME_COUNT = 8;
    private static final int START = 1, END = 2, CURSOR = 3;
    private static final float MIN_RANGE = 0.05f;

    private final List<Bitmap> frames = new ArrayList<>();
    private final Paint paint = new Paint();
    private final RectF slot = new RectF();
    private final float handleWidth;
    private float start = 0f;
    private float end = 1f;
    private float progress;
    private int dragging;

    public PreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = 8 * getResources().getDisplayMetrics().density;
    }

    /**
     * Shows new frames and selects the whole video again.
     */
    public void setFrames(List<Bitmap> list) {
        frames.clear();
        frames.addAll(list);
        start = 0f;
        end = 1f;
        progress = 0f;
        invalidate();
    }

    public void setProgress(float fraction) {
        progress = fraction;
        invalidate();
    }

    public float getStartFraction() {
        return start;
    }

    public float getEndFraction() {
        return end;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        for (int i = 0; i < frames.size(); i++) {
            slot.set(w * i / (float) frames.size(), 0, w * (i + 1) / (float) frames.size(), h);
            canvas.drawBitmap(frames.get(i), null, slot, null);
        }
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, start * w, h, paint);
        canvas.drawRect(end * w, 0, w, h, paint);
        paint.setColor(0xFFFFC107);
        canvas.drawRect(start * w, 0, start * w + handleWidth, h, paint);
        canvas.drawRect(end * w - handleWidth, 0, end * w, h, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(progress * w - 1, 0, progress * w + 1, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float f = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch within three handle widths of a handle takes the nearer handle.
                float reach = 3 * handleWidth / getWidth();
                if (Math.abs(f - start) < reach && Math.abs(f - start) <= Math.abs(f - end)) {
                    dragging = START;
                } else if (Math.abs(f - end) < reach) {
                    dragging = END;
                } else {
                    dragging = CURSOR;
                }
                // fall through: the touch point counts as the first move
            case MotionEvent.ACTION_MOVE:
                if (dragging == START) {
                    start = Math.min(f, end - MIN_RANGE);
                    progress = start;
                } else if (dragging == END) {
                    end = Math.max(f, start + MIN_RANGE);
                    progress = end;
                } else {
                    progress = f;
                }
                invalidate();
                Apollo.emit(EventNames.avPreSeekbarOnChangedEvent, new AvPreSeekBarOnChangedEvent(progress));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
