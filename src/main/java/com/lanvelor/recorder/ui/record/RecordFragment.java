/*
 * Drives the record tab: a start/stop button, three resolution buttons, an orientation toggle and
 * a running clock, with resolution and orientation saved in AppSettings. Clicks only call start or
 * stop on the hosting HomeActivity. The host then calls allowStart, allowStop, allowPause and
 * allowResume to update the clock, animation and button locks. curRecordOrientation holds 0 for
 * portrait, 1 for landscape and 2 for automatic (intelligent mode), and refreshUI re-syncs it with
 * AppSettings when the home tab resumes.
 */
package com.lanvelor.recorder.ui.record;

import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.BaseFragment;
import com.lanvelor.recorder.ui.home.HomeActivity;

import java.util.HashMap;
import java.util.Map;

import tutu.AnalyticsTracker;
import tutu.AppSettings;
import tutu.SettingsNavigator;
import tutu.TimeFormatUtil;

public class RecordFragment extends BaseFragment<VideoRecordPresenter> implements VideoRecordContract.View {

    @BindView(R.id.record_clock)
    Chronometer recordClock;
    @BindView(R.id.btn_record_ctrl)
    LottieAnimationView btnRecordCtrl;
    @BindView(R.id.btn_sd)
    TextView btnSd;
    @BindView(R.id.btn_fd)
    TextView btnFd;
    @BindView(R.id.btn_fhd)
    TextView btnFhd;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.grouo_change_birate)
    LinearLayout groupChangeBitrate;
    @BindView(R.id.img_current_screen_orientation)
    ImageView imgScreenOrientation;
    @BindView(R.id.tv_current_screen_orientation)
    TextView tvScreenOrientation;
    @BindView(R.id.tv_record_status)
    TextView tvRecordStatus;
    /**
     * Checked by the resolution click handlers and toggled from outside through setChoose and
     * setUnChoose; it is separate from the buttons' clickable state.
     */
    private boolean chooseAble = true;
    /**
     * Changed only by allowStart and allowStop, so a click chooses start or stop from what the
     * host last confirmed.
     */
    private boolean isRunning = false;
    private int curRecordOrientation = 0;
    private RotateAnimation rotateAnimation = null;
    /**
     * Rotation base for the orientation icon, reset whenever the icon image is swapped.
     */
    private int initDegress = 0; //初始录制方向 0:竖屏 90：横屏
    /**
     * True between allowPause and allowResume; onResume uses it to redraw the stopped clock.
     */
    private boolean isPause = false;


    public static RecordFragment newInstance() {
        return new RecordFragment();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VideoRecordPresenter();
    }

    @OnClick(R.id.iv_setting)
    public void enterSetting(){
        SettingsNavigator.openSettings();
    }

    @OnClick(R.id.btn_record_ctrl)
    public void recordHandler() {
        // Both branches cast the host to HomeActivity, so this fragment must live in that
        // activity.
        if (isRunning) {
            Map<String, String> map = new HashMap<>();
            map.put("from", "APP");
            AnalyticsTracker.trackEvent("record_action_complete",
                    map);


            AnalyticsTracker.trackAction("finishRecord");
            ((HomeActivity) getActivity()).stop();
        } else {
            // Below Lollipop nothing starts; only a toast is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Map<String, String> map = new HashMap<>();
                map.put("from", "APP");
                AnalyticsTracker.trackEvent("record_action_start",
                        map);

                AnalyticsTracker.trackAction("startRecord");
                ((HomeActivity) getActivity()).start();
            } else {
                toast("抱歉录屏功能仅支持android5.0系统以上设备");
            }
        }

    }

    @OnClick({R.id.btn_sd})
    public void checkedSd() {
        // While chooseAble is false the click is dropped and no analytics event is sent; the same
        // holds for the other two resolution handlers.
        if (chooseAble) {
            Map<String, String> map = new HashMap<>();
            map.put("definition", "标清");
            AnalyticsTracker.trackEvent("record_definition_choose",
                    map);
            chooseSd();
        }
    }


    @OnClick({R.id.btn_fd})
    public void checkedFd() {
        if (chooseAble) {
            Map<String, String> map = new HashMap<>();
            map.put("definition", "高清");
            AnalyticsTracker.trackEvent("record_definition_choose",
                    map);
            chooseFd();
        }

    }


    @OnClick({R.id.btn_fhd})
    public void checkedFhd() {
        if (chooseAble) {
            Map<String, String> map = new HashMap<>();
            map.put("definition", "超清");
            AnalyticsTracker.trackEvent("record_definition_choose",
                    map);
            chooseHfd();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPause) {
            // The cast to int happens before the division, so sumRecordTime in milliseconds
            // becomes whole seconds: e.g. 83500 becomes 83.
            recordClock.setText(TimeFormatUtil.formatTime((int) HomeActivity.sumRecordTime / 1000));
        }
    }

    @OnClick(R.id.img_current_screen_orientation)
    public void changeRecordScreenOrientation() {
        // Only modes 0 and 1 toggle. In mode 2 neither branch runs: the setting is unchanged, the
        // current label is still reported, and any earlier animation is replayed.
        if (curRecordOrientation == 0) {
            // Starting from portrait with initDegress 0, the icon turns from 0 to 90 degrees; the
            // next toggle turns it from 90 back to 0.
            rotateAnimation = new RotateAnimation(initDegress, initDegress + 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            tvScreenOrientation.setText("横屏");
            AppSettings.setPortrait(false);
            curRecordOrientation = 1;
        } else if (curRecordOrientation == 1) {
            rotateAnimation = new RotateAnimation(initDegress + 90, initDegress, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            tvScreenOrientation.setText("竖屏");
            AppSettings.setPortrait(true);
            curRecordOrientation = 0;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orientation", tvScreenOrientation.getText().toString());
        AnalyticsTracker.trackEvent("record_screen_orientation_choose",
                map);

        if (rotateAnimation != null) {
            rotateAnimation.setDuration(200);
            // Fill-after holds the icon at its end angle. The listener blocks clicks for the 200
            // ms turn so toggles cannot overlap.
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    imgScreenOrientation.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imgScreenOrientation.setClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            imgScreenOrientation.startAnimation(rotateAnimation);
        }
    }

    public void refreshUI() {
        // This only acts when intelligent mode has changed since the last sync. A
        // portrait/landscape change made elsewhere while the mode stayed the same is not redrawn
        // here.
        if (curRecordOrientation == 2 && !AppSettings.isIntelligentMode()) {
            if (AppSettings.isPortrait()) {
                tvScreenOrientation.setText("竖屏");
                imgScreenOrientation.setImageResource(R.drawable.icon_portrait);
                curRecordOrientation = 0;
                // The new image already shows the target orientation, so the rotation base becomes
                // 0 or 90 to match it.
                initDegress = 0;
            } else {
                tvScreenOrientation.setText("横屏");
                imgScreenOrientation.setImageResource(R.drawable.icon_landscape);
                curRecordOrientation = 1;
                initDegress = 90;
            }
            imgScreenOrientation.setClickable(true);

        } else if (curRecordOrientation != 2 && AppSettings.isIntelligentMode()) {
            tvScreenOrientation.setText("自动");
            imgScreenOrientation.setImageResource(R.drawable.icon_auto_record_screen);
            imgScreenOrientation.setClickable(false);
            curRecordOrientation = 2;
        }
    }

    public void changeRecordOrientation() {

        // The state is set inverted from AppSettings, so each branch writes back the orientation
        // AppSettings already held. Portrait yields 1, which runs the second branch and saves
        // portrait again; the icon animates toward that orientation.
        curRecordOrientation = AppSettings.isPortrait() ? 1 : 0;
        if (curRecordOrientation == 0) {
            rotateAnimation = new RotateAnimation(initDegress, initDegress + 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            tvScreenOrientation.setText("横屏");
            AppSettings.setPortrait(false);
            curRecordOrientation = 1;
        } else if (curRecordOrientation == 1) {
            rotateAnimation = new RotateAnimation(initDegress + 90, initDegress, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            tvScreenOrientation.setText("竖屏");
            AppSettings.setPortrait(true);
            curRecordOrientation = 0;
        }

        // The line above leaves curRecordOrientation at 0 or 1, so one branch always runs and
        // rotateAnimation is set here.
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imgScreenOrientation.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgScreenOrientation.setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imgScreenOrientation.startAnimation(rotateAnimation);
    }

    public void allowStart() {
        isRunning = true;
        btnRecordCtrl.setSelected(true);
        tvRecord.setText("录制中");
        tvRecordStatus.setText("结束");
        // The base set to now makes the clock start from zero.
        recordClock.setBase(SystemClock.elapsedRealtime());
        recordClock.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // pad the chronometer text to HH:MM:SS
                CharSequence text = chronometer.getText();
                String paddedText = "";
                // Chronometer text is MM:SS (5 chars) under an hour and H:MM:SS (7 chars) after.
                // E.g. 05:42 becomes 00:05:42 and 1:02:03 becomes 01:02:03. Any other length is
                // replaced with an empty string.
                if (text.length() == 5) {
                    paddedText = "00:" + text;
                } else if (text.length() == 7) {
                    paddedText = "0" + text;
                }
                chronometer.setText(paddedText);
            }
        });
        recordClock.start();
        // The idle animation is cancelled before the recording one is loaded and looped.
        btnRecordCtrl.cancelAnimation();
        btnRecordCtrl.setAnimation("record_now.json");
        btnRecordCtrl.loop(true);
        btnRecordCtrl.playAnimation();
        // Resolution and orientation are locked for the whole recording.
        setBitrateBtnClickable(false);
        imgScreenOrientation.setClickable(false);
    }

    public void allowStop() {
        isRunning = false;
        btnRecordCtrl.setSelected(false);
        tvRecord.setText("点击开始录制");
        tvRecordStatus.setText("开始");
        recordClock.stop();
        // stop() leaves the last time on screen, so the text is reset by hand.
        recordClock.setText("00:00:00");
        btnRecordCtrl.setAnimation("record_before.json");
        btnRecordCtrl.loop(true);
        btnRecordCtrl.playAnimation();
        setBitrateBtnClickable(true);
        // This makes the orientation icon clickable in automatic mode as well, where
        // initEventAndData and refreshUI leave it unclickable.
        imgScreenOrientation.setClickable(true);
    }

    public void allowPause() {
        isPause = true;
        // Stopping the chronometer only freezes the display; the elapsed total is kept in
        // HomeActivity.sumRecordTime.
        recordClock.stop();
    }

    public void allowResume() {
        isPause = false;
        // Putting the base sumRecordTime ms before now makes the clock carry on from that total.
        // E.g. 90000 shows 01:30, which the tick listener pads to 00:01:30.
        recordClock.setBase(SystemClock.elapsedRealtime() - HomeActivity.sumRecordTime);
        recordClock.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }

    @Override
    protected void initEventAndData() {

        // Restores the saved resolution. Any other value leaves all three buttons unselected.
        switch (AppSettings.getVideoType()) {
            case AppSettings.VIDEO_TYPE_SD: {
                chooseSd();
            }
            break;
            case AppSettings.VIDEO_TYPE_HD: {
                chooseFd();
            }
            break;
            case AppSettings.VIDEO_TYPE_FHD: {
                chooseHfd();
            }
            break;
        }
        // createFromAsset throws if this font asset is missing from the package.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINCond-Medium.otf");
        recordClock.setText("00:00:00");
        recordClock.setTypeface(typeface);
        tvRecordStatus.setTypeface(typeface);

        // Sets the starting orientation state and rotation base from AppSettings. In intelligent
        // mode it uses state 2, the automatic icon and an unclickable toggle.
        if (!AppSettings.isIntelligentMode()) {
            if (AppSettings.isPortrait()) {
                tvScreenOrientation.setText("竖屏");
                imgScreenOrientation.setImageResource(R.drawable.icon_portrait);
                curRecordOrientation = 0;
                initDegress = 0;
            } else {
                tvScreenOrientation.setText("横屏");
                imgScreenOrientation.setImageResource(R.drawable.icon_landscape);
                curRecordOrientation = 1;
                initDegress = 90;
            }
            imgScreenOrientation.setClickable(true);
        } else {
            tvScreenOrientation.setText("自动");
            imgScreenOrientation.setImageResource(R.drawable.icon_auto_record_screen);
            imgScreenOrientation.setClickable(false);
            curRecordOrientation = 2;
        }

        // Lottie looks up the animation's images under this assets folder.
        btnRecordCtrl.setImageAssetsFolder("images");
        btnRecordCtrl.setAnimation("record_before.json");
        btnRecordCtrl.loop(true);
        btnRecordCtrl.playAnimation();

    }

    public void setChoose() {
        chooseAble = true;
    }

    /**
     * Each choose method selects one button, clears the other two, saves the matching type to
     * AppSettings and then recolors all three.
     */
    private void chooseSd() {
        btnSd.setSelected(true);
        btnFd.setSelected(false);
        btnFhd.setSelected(false);
        AppSettings.setVideoType(AppSettings.VIDEO_TYPE_SD);
        updateAllChoose();
    }

    private void chooseFd() {
        btnSd.setSelected(false);
        btnFd.setSelected(true);
        btnFhd.setSelected(false);
        AppSettings.setVideoType(AppSettings.VIDEO_TYPE_HD);
        updateAllChoose();
    }

    private void chooseHfd() {
        btnSd.setSelected(false);
        btnFd.setSelected(false);
        btnFhd.setSelected(true);
        AppSettings.setVideoType(AppSettings.VIDEO_TYPE_FHD);
        updateAllChoose();
    }

    public void setUnChoose() {
        chooseAble = false;
    }

    private void updateView(TextView textView) {
        // Selected text is white, and unselected text is gray, with the shade picked by
        // AppSettings.initialized. The last test is always true when reached, so every button gets
        // a color.
        if (textView.isSelected()) {
            textView.setTextColor(getResources().getColor(R.color.color_white_base));
        } else if (!textView.isSelected() && !AppSettings.initialized) {
            textView.setTextColor(getResources().getColor(R.color.text_gray_base));
        } else if (!textView.isSelected() && AppSettings.initialized) {
            textView.setTextColor(getResources().getColor(R.color.color_gray_02));
        }
    }

    private void updateAllChoose() {
        updateView(btnFd);
        updateView(btnSd);
        updateView(btnFhd);
    }

    /**
     * This only affects the views; the click handlers also check chooseAble.
     */
    private void setBitrateBtnClickable(boolean clickable) {
        btnFd.setClickable(clickable);
        btnFhd.setClickable(clickable);
        btnSd.setClickable(clickable);
    }

}
