/*
 * Exercises SettingActivity and the screens it leads to: the four toggles, the voice lock while
 * recording, the version check, WeChat login, and the invite and feedback paths against the local
 * server. The tests steer the version and login outcomes by setting FNSdkManager's static
 * newVersion and account fields. Because static state survives into later tests, tearDown clears
 * both along with AppSettings.initialized.
 */
package com.lanvelor.recorder.ui.setting;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanvelor.fnsdk.core.FNSdkManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.recorder.Backend;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.model.bizservice.upgrade.ui.UpgradeActivity;
import com.lanvelor.recorder.ui.home.HomeActivity;
import com.lanvelor.recorder.ui.setting.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.Server;
import tutu.AppConstants;
import tutu.AppSettings;
import tutu.PrefStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Only the second test starts a server, so tearDown checks for null.
     */
    private Server server;

    @After
    public void tearDown() {
        AppSettings.initialized = false;
        FNSdkManager.account = null;
        FNSdkManager.newVersion = null;
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void togglesLoginAndVersion() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton voice = activity.findViewById(R.id.toggle_voice);
        ToggleButton watermark = activity.findViewById(R.id.toggle_watermark);
        ToggleButton floating = activity.findViewById(R.id.toggle_floatingbar);
        ToggleButton auto = activity.findViewById(R.id.toggle_auto_orientation);
        // The values are captured before clicking, so each assertion checks a flip whatever the
        // stored defaults are.
        boolean[] before = {AppSettings.isAddAudio(), AppSettings.isAddWaterMark(), AppSettings.isShowFloatingBar(), AppSettings.isIntelligentMode()};
        voice.performClick();
        watermark.performClick();
        floating.performClick();
        auto.performClick();
        assertEquals(!before[0], AppSettings.isAddAudio());
        assertEquals(!before[1], AppSettings.isAddWaterMark());
        assertEquals(!before[2], AppSettings.isShowFloatingBar());
        assertEquals(!before[3], AppSettings.isIntelligentMode());

        // Marking a recording in progress locks the voice toggle: the setting and the button both
        // keep the value from the first click, and a toast explains why.
        AppSettings.initialized = true;
        voice.performClick();
        assertEquals(!before[0], AppSettings.isAddAudio());
        assertEquals(!before[0], voice.isChecked());
        assertEquals("正在录制中，不可切换", ShadowToast.getTextOfLatestToast());
        AppSettings.initialized = false;

        // With newVersion null the check ends in the up-to-date toast; once it is set, the next
        // click leads to UpgradeActivity, which the test looks for on a HomeActivity's shadow.
        activity.findViewById(R.id.rl_version).performClick();
        Backend.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FNSdkManager.newVersion = new SsjjFNParams();
        activity.findViewById(R.id.rl_version).performClick();
        Backend.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(UpgradeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // An empty token counts as logged out, so the login button opens LoginActivity for result
        // with request code 100.
        PrefStore.putString("token", "");
        activity.findViewById(R.id.btn_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        // With account null the WeChat login fails with a toast; after the account, nickname and
        // token are filled in, the second try finishes LoginActivity with result code 102.
        loginActivity.findViewById(R.id.btn_wx_login).performClick();
        Backend.await(() -> "登录失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        FNSdkManager.account = new SsjjFNParams();
        FNSdkManager.account.add("account", "wx_1001");
        FNSdkManager.account.add("nickname", "小明");
        FNSdkManager.account.add("token", "t-1001");
        loginActivity.findViewById(R.id.btn_wx_login).performClick();
        Backend.await(loginActivity::isFinishing);
        ShadowActivity loginShadow = shadowOf(loginActivity);
        assertEquals(102, loginShadow.getResultCode());
        Intent result = loginShadow.getResultIntent();
        // Handing the login result back under SettingActivity.BACK_FROM_LOGIN makes the screen
        // show the returned nickname and store the returned token in PrefStore.
        shadowOf(activity).receiveResult(login.intent, SettingActivity.BACK_FROM_LOGIN, result);
        String nickname = result.getStringExtra("nickname");
        assertFalse(nickname.isEmpty());
        assertEquals(nickname, ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(result.getStringExtra("token"), PrefStore.getString("token", ""));
    }

    @Test
    public void feedbackAndInviteReachTheServerInUse() throws Exception {
        // Started before the screen is built; the invite text must end with this server's port
        // followed by INVITE_FRIEND_URL.
        server = Backend.start();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_invite_friend).performClick();
        // Commits the share fragment the click added, so getFragments already holds it.
        settings.getSupportFragmentManager().executePendingTransactions();
        String text = settings.getSupportFragmentManager().getFragments().get(0).getArguments().getString("text");
        assertTrue(text, text.endsWith("http://localhost:" + server.port() + AppConstants.INVITE_FRIEND_URL));

        UserHelpActivity activity = Robolectric.buildActivity(UserHelpActivity.class).setup().get();
        // Empty feedback is refused with a toast; once there is text the screen sends it and
        // finishes, and the server's recorded feedback must contain it.
        activity.findViewById(R.id.btn_submit_feedback).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("录制时没有声音");
        activity.findViewById(R.id.btn_submit_feedback).performClick();
        Backend.await(activity::isFinishing);
        assertTrue(server.feedback().toString(), server.feedback().toString().contains("录制时没有声音"));
    }
}
