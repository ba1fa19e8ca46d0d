package com.lanvelor.recorder.model.bizservice.login;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.recorder.ui.setting.SettingActivity;

/**
 * After a login started for a result (LoginActivity stores the account itself), the screen is
 * built again so that what it shows carries the new token.
 */
public class LoginResultHelper {
    public static final int REQUEST_LOGIN = 100;

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOGIN && resultCode == SettingActivity.BACK_FROM_LOGIN) {
            activity.recreate();
        }
    }
}
