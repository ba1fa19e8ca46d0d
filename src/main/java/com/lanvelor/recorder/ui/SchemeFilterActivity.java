/*
 * Opens in-app routes from an incoming intent. It takes the intent's data URI, logs it, and passes
 * it to ARouter. The activity closes itself only when the router reports arrival, so it acts as a
 * pass-through to the real screen.
 */
package com.lanvelor.recorder.ui;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvelor.recorder.base.SimpleActivity;

import tutu.AppLogger;

public class SchemeFilterActivity extends SimpleActivity {
    @Override
    protected int getLayout() {
        return -1;
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Uri uri = getIntent().getData();
        AppLogger.d("route to : %s", uri.toString());
        ARouter.getInstance()
                .build(uri)
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // Only onArrival is overridden, so a lost or interrupted route gets
                        // NavCallback's default handling and does not close this activity.
                        finish();
                    }
                });
    }




}
