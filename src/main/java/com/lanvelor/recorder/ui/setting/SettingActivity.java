/*
 * Settings screen that shows the login state and app version, keeps four recording toggles in step
 * with AppSettings, and links to help, login or user info, sharing and a group-join page. Login
 * state comes from the token stored in PrefStore. onResume reads it each time the screen comes
 * back, and onActivityResult stores the token, account and nickname that the login screen returns.
 * The toggles are loaded from AppSettings in initEventAndData and refuse changes while
 * AppSettings.initialized is true, snapping back to their previous state.
 */
package com.lanvelor.recorder.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorsalix.apollo.core.annotations.Receive;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.app.RecorderApplication;
import com.lanvelor.recorder.base.SimpleActivity;
import com.lanvelor.recorder.ui.setting.login.LoginActivity;
import com.lanvelor.recorder.ui.setting.userinfo.UserInfoActivity;

import tutu.ApiClient;
import tutu.AppConstants;
import tutu.AppSettings;
import tutu.PrefStore;
import tutu.ToastUtil;
import tutu.VersionUtil;

@Route(path = AppConstants.settingPath)
public class SettingActivity extends SimpleActivity {
    /**
     * Result code that onActivityResult treats as a successful login; it is public so other
     * classes can return it.
     */
    public static final int BACK_FROM_LOGIN = 102;
    private static final int ENTER_LOGIN_RESQUEST_CODE = 100;
    private static final String TAG = "SettingActivity";
    /**
     * account and token hold the values from the last login result, while the copies persisted in
     * PrefStore are what onResume and interLogin read.
     */
    private String account;
    @BindView(R.id.btn_enter_help)
    RelativeLayout btnEnterHelp;
    @BindView(R.id.btn_invite_friend)
    RelativeLayout btnInviteFriend;
    @BindView(R.id.btn_join_qq)
    RelativeLayout btnJoinQGroup;
    @BindView(R.id.btn_left)
    TextView btnLeft;
    @BindView(R.id.btn_login)
    RelativeLayout btnLogin;
    @BindView(R.id.btn_setting_back)
    ImageView btnSettingBack;
    @BindView(R.id.current_version)
    TextView currentVersion;
    @BindView(R.id.enter_check_version)
    ImageView enterCheckVersion;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    @BindView(R.id.toggle_auto_orientation)
    ToggleButton toggleAutoOrientation;
    @BindView(R.id.toggle_floatingbar)
    ToggleButton toggleFloatingbar;
    @BindView(R.id.toggle_voice)
    ToggleButton toggleVoice;
    @BindView(R.id.toggle_watermark)
    ToggleButton toggleWatermark;
    private String token;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is read again on every resume, so changes made while another screen was on top
        // show here without restarting this one.
        String token = PrefStore.getString("token", "");
        // A null or empty token counts as logged out: the label gets the not-logged-in text and
        // ivRight is made visible.
        if (token == null || token.equals("")) {
            this.tvNickname.setText("未登录");
            this.ivRight.setVisibility(View.VISIBLE);
            return;
        }
        this.tvNickname.setVisibility(View.VISIBLE);
        this.btnLeft.setText("账号");
        this.tvNickname.setText(PrefStore.getString("nickname", ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With result BACK_FROM_LOGIN, data is expected to be non-null, since it is read without
        // a check.
        if (requestCode == ENTER_LOGIN_RESQUEST_CODE && resultCode == BACK_FROM_LOGIN) {
            this.tvNickname.setVisibility(View.VISIBLE);
            this.btnLeft.setText("账号");
            String nickName = data.getStringExtra("nickname");
            this.token = data.getStringExtra("token");
            this.account = data.getStringExtra("account");
            // Each value is stored only when present, so a result that lacks a key keeps the value
            // stored earlier.
            if (nickName != null) {
                this.tvNickname.setText(data.getStringExtra("nickname"));
                PrefStore.putString("nickname", nickName);
            }
            if (this.account != null) {
                PrefStore.putString("account", this.account);
            }
            if (this.token != null) {
                PrefStore.putString("token", this.token);
            }
        }
    }

    @OnLongClick({R.id.btn_setting_text})
    public boolean changeServer() {
        // Returning true marks the long press as handled; the method does nothing else.
        return true;
    }

    @OnClick({R.id.btn_setting_back})
    public void closeActivity() {
        finish();
    }

    @OnClick({R.id.rl_version})
    public void upgrade() {
        RecorderApplication.getInstance().upgrade();
    }

    @OnClick({R.id.btn_enter_help})
    public void enterHelp() {
        startActivity(new Intent(this, UserHelpActivity.class));
    }

    @OnClick({R.id.btn_login})
    public void interLogin() {
        // Uses the same empty-token test as onResume to choose the screen: login is started for a
        // result so onActivityResult can store what it returns, while user info needs no result.
        if (TextUtils.isEmpty(PrefStore.getString("token", ""))) {
            startActivityForResult(new Intent(this, LoginActivity.class), ENTER_LOGIN_RESQUEST_CODE);
        } else {
            startActivity(new Intent(this, UserInfoActivity.class));
        }
    }

    @OnClick({R.id.btn_join_qq})
    public void joinQQGroup() {
        // The key comes from a string resource and goes to the overload below, which reports
        // whether the link could be started.
        if (!joinQQGroup(getString(R.string.join_qq_group_key))) {
            // Shown when the join link could not be opened.
            Toast.makeText(this, "请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.btn_invite_friend})
    public void inviteFriend() {
        // The shared link is the API base URL followed by INVITE_FRIEND_URL, together with the
        // stored nickname or an empty string when none is saved.
        ShareFragment.showInstance(getSupportFragmentManager(), ApiClient.getInstance().getBaseUrl() + AppConstants.INVITE_FRIEND_URL, PrefStore.getString("nickname", ""), "", true);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // Each toggle is set from AppSettings before its listener is attached, so loading the
        // saved state neither writes it back nor raises the refusal toast.
        this.toggleFloatingbar.setChecked(AppSettings.isShowFloatingBar());
        this.toggleFloatingbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While AppSettings.initialized is true, the change is undone by setting the
                // opposite state, so the toggle snaps back and the setting is left as it was; the
                // three toggles below repeat this guard.
                if (AppSettings.initialized) {
                    SettingActivity.this.toggleFloatingbar.setChecked(!isChecked);
                    ToastUtil.show("正在录制中，不可切换");
                    return;
                }
                AppSettings.setShowFloatingBar(isChecked);
            }
        });
        this.toggleVoice.setChecked(AppSettings.isAddAudio());
        this.toggleVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (AppSettings.initialized) {
                    SettingActivity.this.toggleVoice.setChecked(!isChecked);
                    ToastUtil.show("正在录制中，不可切换");
                    return;
                }
                AppSettings.setAddAudio(isChecked);
            }
        });
        // The label is "v" followed by the version name, for example v1.2.0 when the name is
        // 1.2.0.
        this.currentVersion.setText("v" + VersionUtil.getVersionName(this));
        this.toggleWatermark.setChecked(AppSettings.isAddWaterMark());
        this.toggleWatermark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (AppSettings.initialized) {
                    SettingActivity.this.toggleWatermark.setChecked(!isChecked);
                    ToastUtil.show("正在录制中，不可切换");
                    return;
                }
                AppSettings.setAddWaterMark(isChecked);
            }
        });
        this.toggleAutoOrientation.setChecked(AppSettings.isIntelligentMode());
        this.toggleAutoOrientation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (AppSettings.initialized) {
                    SettingActivity.this.toggleAutoOrientation.setChecked(!isChecked);
                    ToastUtil.show("正在录制中，不可切换");
                    return;
                }
                AppSettings.setIntelligentMode(isChecked);
            }
        });
    }

    @Receive({"EVENT_VER_RECENT"})
    public void onEvent() {
        ToastUtil.show("当前已是最新版本");
    }

    /**
     * Builds an intent with only its data set, from the fixed URI with key appended at the end,
     * and reports whether it started; any exception, such as no app handling the scheme, gives
     * false.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
