/*
 * Shows no layout of its own and exists only to ask the user for screen-capture permission. On
 * start it launches the system consent screen. When the answer arrives it forwards an approval
 * over the Apollo event bus and closes itself. onActivityResult finishes the activity for every
 * result, approved or not.
 */
package com.lanvelor.recorder.ui.setting;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorsalix.apollo.core.Apollo;
import com.lanvelor.recorder.base.SimpleActivity;
import com.lanvelor.recorder.model.event.ActivityResultEvent;

import tutu.AppConstants;
import tutu.ToastUtil;

@Route(path = AppConstants.recordCheckPath)
public class HideActivity extends SimpleActivity {
    /**
     * Tags the consent request so onActivityResult can tell its answer apart from other results.
     */
    private static final int RECORD_REQUEST_CODE = 1001;
    private MediaProjectionManager projectionManager;

    @Override
    protected int getLayout() {
        return -1;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The service is fetched inside the posted task because createScreenCaptureIntent
                // below needs it; the Lollipop target matches the first API level with
                // MediaProjectionManager.
                HideActivity.this.projectionManager = (MediaProjectionManager) HideActivity.this.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                try {
                    Log.i("HideActivity", "[devtrace]begin");
                    // createScreenCaptureIntent returns the intent for the system consent dialog,
                    // and its answer comes back through onActivityResult under
                    // RECORD_REQUEST_CODE.
                    HideActivity.this.startActivityForResult(HideActivity.this.projectionManager.createScreenCaptureIntent(), RECORD_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    // Caught when no activity on the device handles the consent intent; the user
                    // gets a short toast instead.
                    ToastUtil.showShort("该系统录屏已被厂家修改，无法调用！");
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Locks the current orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A configuration whose orientation is undefined matches neither branch and leaves the
            // requested orientation unchanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("HideActivity", "[devtrace]end");
        // A denied request emits nothing.
        if (requestCode == RECORD_REQUEST_CODE && resultCode == RESULT_OK) {
            // Subscribers to EVENT_ACT_RESULT get the result code and the data intent, which is
            // what MediaProjectionManager.getMediaProjection takes to start a capture.
            Apollo.emit("EVENT_ACT_RESULT", new ActivityResultEvent(resultCode, data));
        }
        // Finishing on every result keeps this permission-only step from staying on the back
        // stack.
        finish();
    }
}
