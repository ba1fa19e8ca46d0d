/*
 * Two buttons either close the screen or start the SDK login. wxLogin turns the SDK's callback
 * code into one of three WeChat events. onWxLoginSuccess, onWxLoginErr and onWxLoginCancel are the
 * reactions to those outcomes: the success path stores the account and returns it, and the other
 * two only show a toast.
 */
package com.lanvelor.recorder.ui.setting.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvelor.fnsdk.core.FNCallback;
import com.lanvelor.fnsdk.core.FNSdkManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.SimpleActivity;
import com.lanvelor.recorder.model.event.WxLoginSucEvent;
import com.lanvelor.recorder.ui.setting.SettingActivity;
import com.lorsalix.apollo.core.Apollo;

import tutu.EventNames;
import tutu.PrefStore;
import tutu.UserPrefs;

/**
 * Signs in with WeChat through the SDK. The SDK's answer arrives as a WeChat event; a success is
 * stored here (a caller that started this screen without a result relies on that) and returned as
 * result 102 with nickname, token and account.
 */
public class LoginActivity extends SimpleActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        findViewById(R.id.btn_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxLogin();
            }
        });
    }

    public void wxLogin() {
        // The SDK answers through the callback. Code 0 is a success carrying nickname, token and
        // account; 1 is a user cancel; any other code is treated as an error.
        FNSdkManager.getInstance().invoke(this, "login", new SsjjFNParams(), new FNCallback() {
            @Override
            public void onCallback(int code, String msg, SsjjFNParams result) {
                if (code == 0) {
                    Apollo.emit(EventNames.wechatRespEvent, new WxLoginSucEvent(result.get("nickname"),
                            result.get("token"), result.get("account")));
                } else if (code == 1) {
                    Apollo.emit(EventNames.wechatCancelEvent);
                } else {
                    Apollo.emit(EventNames.wechatErrEvent);
                }
            }
        });
    }

    public void onWxLoginSuccess(WxLoginSucEvent event) {
        // The account is written to preferences before the result is set, so it is stored even
        // when no caller reads the result.
        PrefStore.putString(UserPrefs.nicknameKey, event.nickname);
        PrefStore.putString(UserPrefs.tokenKey, event.token);
        PrefStore.putString(UserPrefs.accountKey, event.account);
        Intent intent = new Intent();
        intent.putExtra("nickname", event.nickname);
        intent.putExtra("token", event.token);
        intent.putExtra("account", event.account);
        // The same three values go back as extras under the result code SettingActivity expects.
        setResult(SettingActivity.BACK_FROM_LOGIN, intent);
        finish();
    }

    public void onWxLoginErr() {
        toast("登录失败，请稍后再试");
    }

    public void onWxLoginCancel() {
        toast("已取消登录");
    }
}
