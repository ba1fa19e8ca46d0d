/*
 * Fills two text views from the stored nickname and account, and offers a back button; with
 * nothing stored, the name is empty and the account line shows only its label.
 */
package com.lanvelor.recorder.ui.setting.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.SimpleActivity;

import tutu.PrefStore;
import tutu.UserPrefs;

/**
 * Shows the signed-in account.
 */
public class UserInfoActivity extends SimpleActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_user_nickname)).setText(PrefStore.getString(UserPrefs.nicknameKey, ""));
        ((TextView) findViewById(R.id.tv_user_account)).setText("账号：" + PrefStore.getString(UserPrefs.accountKey, ""));
        findViewById(R.id.btn_user_info_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
