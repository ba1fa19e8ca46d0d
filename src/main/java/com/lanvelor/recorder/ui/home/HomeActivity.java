package com.lanvelor.recorder.ui.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.BaseActivity;
import com.lanvelor.recorder.model.bizservice.upgrade.ui.UpgradeActivity;
import com.lanvelor.recorder.model.event.ActivityResultEvent;
import com.lanvelor.recorder.model.event.MaybeEvent;
import com.lanvelor.recorder.ui.record.VideoRecordContract;
import com.lanvelor.recorder.ui.video.videoupload.special.SpecialUploadActivity;
import com.lanvelor.recorder.ui.video.viedolist.VideoListFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tutu.AppConstants;
import tutu.AppSettings;
import tutu.UserPrefs;

/**
 * Hosts HomeFragment and drives recording: start asks for the capture (HideActivity), launch
 * hands the grant to RecordService, and the record tab follows each step. The Apollo handlers
 * are bound by ApolloBinderGeneratorImpl under its spellings.
 */
@Route(path = AppConstants.homePath)
public class HomeActivity extends BaseActivity<HomePresenter> implements HomeContract.View {
    /**
     * Milliseconds recorded before the current stretch; each pause adds the stretch to it.
     */
    public static long sumRecordTime = 0;
    private long stretchStart;
    private boolean isPaused;
    private ProgressDialog loadingDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new HomePresenter();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // After a state restore the fragment manager has brought HomeFragment back itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, HomeFragment.newInstance()).commit();
        }
    }

    public HomeFragment getHomeFragment() {
        return (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private VideoRecordContract.View getRecordView() {
        return getHomeFragment().getRecordFragment();
    }

    public void start() {
        ARouter.getInstance().build(AppConstants.recordCheckPath).navigation(this);
    }

    public void stop() {
        startService(new Intent(this, RecordService.class).setAction(RecordService.ACTION_STOP));
        AppSettings.initialized = false;
        getRecordView().setChoose();
        getRecordView().allowStop();
    }

    /**
     * The capture was granted: RecordService records into a new file of the original folder.
     */
    public void launch(ActivityResultEvent event) {
        String dir = AppSettings.getOriginalDir();
        if (dir == null) {
            toast("存储不可用，无法录制");
            return;
        }
        String path = dir + "Record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".mp4";
        ContextCompat.startForegroundService(this, new Intent(this, RecordService.class)
                .setAction(RecordService.ACTION_START)
                .putExtra("resultCode", event.getResultCode())
                .putExtra("data", event.getData())
                .putExtra("path", path));
        AppSettings.initialized = true;
        AppSettings.currentVideoPath = path;
        sumRecordTime = 0;
        stretchStart = SystemClock.elapsedRealtime();
        isPaused = false;
        getRecordView().setUnChoose();
        getRecordView().allowStart();
    }

    public void onStopRecord() {
        if (AppSettings.initialized) {
            stop();
        }
    }

    public void onPauseRecord() {
        if (AppSettings.initialized && !isPaused) {
            startService(new Intent(this, RecordService.class).setAction(RecordService.ACTION_PAUSE));
            sumRecordTime += SystemClock.elapsedRealtime() - stretchStart;
            isPaused = true;
            getRecordView().allowPause();
        }
    }

    public void onResumeRecord() {
        if (AppSettings.initialized && isPaused) {
            startService(new Intent(this, RecordService.class).setAction(RecordService.ACTION_RESUME));
            stretchStart = SystemClock.elapsedRealtime();
            isPaused = false;
            getRecordView().allowResume();
        }
    }

    public void onStartReocrd() {
        if (!AppSettings.initialized) {
            start();
        }
    }

    /**
     * The system refused the capture after the grant: the record tab goes back to its idle state.
     */
    public void onDenyPermition() {
        toast("没有录屏权限，无法录制");
        if (AppSettings.initialized) {
            AppSettings.initialized = false;
            getRecordView().setChoose();
            getRecordView().allowStop();
        }
    }

    public void onUpgradeArrived() {
        startActivity(new Intent(this, UpgradeActivity.class));
    }

    public void onShareSuccess(MaybeEvent event) {
        toast(event.mMsg);
    }

    /**
     * The contest page asked for an upload: the server says first whether this user still may.
     */
    public void gotoSpecial() {
        loadingDialog = ProgressDialog.show(this, null, "请稍候...");
        mPresenter.requestIsUpload(UserPrefs.getToken());
    }

    @Override
    public void requestIsUploadSuccess() {
        Intent intent = new Intent(this, SpecialUploadActivity.class);
        intent.putExtra("filepath", AppSettings.currentVideoPath);
        startActivityForResult(intent, SpecialUploadActivity.REQUEST_FROM_UPLOAD);
    }

    @Override
    public void requestIsUploadFail(String msg) {
        toast(msg);
        hideLoading();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Request 301 is both UploadActivity's and SpecialUploadActivity's: UploadActivity answers
     * RESULT_OK with the row's url, the contest upload 303 / 304, which change no row. An edit
     * answers RESULT_OK with the new file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        VideoListFragment videoFragment = getHomeFragment().getVideoFragment();
        String path = data.getStringExtra("filepath");
        if (requestCode == SpecialUploadActivity.REQUEST_FROM_UPLOAD) {
            String url = data.getStringExtra("url");
            videoFragment.addItem(path, url, true, true, data.getIntExtra("index", 0), false);
        } else if (requestCode == VideoListFragment.RESULET_FROM_EDIT) {
            boolean inOriginalDir = (new File(path).getParent() + File.separator).equals(AppSettings.getOriginalDir());
            videoFragment.addItem(path, "", inOriginalDir, false, 0, false);
        }
    }
}
