/*
 * Shows an overlay bar with a record button and an orientation button while none of the app's
 * screens is started. The lifecycle callbacks count started screens: any start removes the bar if
 * shown, and the stop that brings the count to zero adds it, if the setting is on and overlays may
 * be drawn. The record label is refreshed each time the bar is added.
 */
package com.lanvelor.recorder.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvelor.recorder.R;
import com.lorsalix.apollo.core.Apollo;

import tutu.AppSettings;
import tutu.EventNames;

/**
 * The floating bar (悬浮窗): while the setting is on, the overlay may be drawn and no screen of the
 * app is started, it shows a record button (EVENT_REC_START when idle, EVENT_REC_STOP while
 * recording) and an orientation button (EVENT_SCREEN_ORIENTENTION_CHANGED).
 */
public class FloatingBar implements Application.ActivityLifecycleCallbacks {
    private final WindowManager windowManager;
    private final LinearLayout bar;
    private final Button record;
    /**
     * Screens started and not yet stopped; zero means none is in view.
     */
    private int started;
    /**
     * Whether bar is in the window manager, so removeView follows only an addView.
     */
    private boolean shown;

    /**
     * Both buttons are built into bar once; the same view is added and removed each time.
     */
    public FloatingBar(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        bar = new LinearLayout(context);
        record = button(context, "录制");
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppSettings.initialized is read as recording: a tap then emits stop and resets
                // the label at once, otherwise it emits start and the label waits for the next
                // showing.
                if (AppSettings.initialized) {
                    Apollo.emit(EventNames.recStopEvent, null, true);
                    showState(false);
                } else {
                    Apollo.emit(EventNames.recStartEvent);
                }
            }
        });
        button(context, "横竖屏").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Apollo.emit(EventNames.screenOrientationChangedEvent);
            }
        });
    }

    private Button button(Context context, String word) {
        Button button = new Button(context);
        button.setText(word);
        button.setTextColor(Color.BLACK);
        button.setBackgroundResource(R.drawable.selector_definition_bg);
        bar.addView(button);
        return button;
    }

    private void showState(boolean recording) {
        record.setText(recording ? "结束" : "录制");
        record.setSelected(recording);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        if (shown) {
            windowManager.removeView(bar);
            shown = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: only the stop taking the count from 1 to 0 can add the bar. On Android M
        // and later, overlay permission is checked with the stopping activity.
        if (--started > 0 || !AppSettings.isShowFloatingBar()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            return;
        }
        // TYPE_APPLICATION_OVERLAY from Android O, TYPE_PHONE before; not focusable, so key input
        // stays with what is underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        showState(AppSettings.initialized);
        windowManager.addView(bar, params);
        shown = true;
    }

    // Only started screens count.
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
