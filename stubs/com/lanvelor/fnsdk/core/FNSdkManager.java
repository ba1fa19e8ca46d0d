// Stand-in for com.lanvelor.fnsdk.core.FNSdkManager (the maker's login/share SDK, not served). It
// loads no remote share config and starts no activity of its own; "createShareImage" draws a
// QR-like code of the given parameters into the app cache; "login" answers "not signed in" unless
// a test has set an account; "checkUpdate" answers "latest" unless a test has set a newer version.
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FNSdkManager {

    private static final FNSdkManager INSTANCE = new FNSdkManager();
    private static final int MODULES = 25;
    private static final int MODULE_PX = 8;
    /**
     * The account "login" answers with (account, nickname, token); none unless a test sets one.
     */
    public static SsjjFNParams account;
    /**
     * The newer version "checkUpdate" answers with; none unless a test sets one.
     */
    public static SsjjFNParams newVersion;

    public static FNSdkManager getInstance() {
        return INSTANCE;
    }

    public void invoke(Activity activity, String funcName, SsjjFNParams params, FNCallback callback) {
        if ("loadShareConfig".equals(funcName)) {
            callback.onCallback(0, "ok", new SsjjFNParams());
        } else if ("createShareImage".equals(funcName)) {
            try {
                SsjjFNParams result = new SsjjFNParams();
                result.add("savePath", drawShareImage(activity, String.valueOf(params)));
                callback.onCallback(0, "ok", result);
            } catch (Exception e) {
                callback.onCallback(-1, "生成分享图片失败", null);
            }
        } else if ("login".equals(funcName)) {
            if (account == null) {
                callback.onCallback(-1, "未登录", null);
            } else {
                callback.onCallback(0, "ok", account);
            }
        } else if ("checkUpdate".equals(funcName)) {
            if (newVersion == null) {
                callback.onCallback(1, "当前已是最新版本", new SsjjFNParams());
            } else {
                callback.onCallback(0, "发现新版本", newVersion);
            }
        } else {
            callback.onCallback(-1, "不支持的功能：" + funcName, null);
        }
    }

    /**
     * The stand-in starts no activity, so no result is ever meant for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String drawShareImage(Activity activity, String content) throws Exception {
        int size = (MODULES + 2) * MODULE_PX;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        int hash = content.hashCode();
        for (int y = 0; y < MODULES; y++) {
            for (int x = 0; x < MODULES; x++) {
                hash = hash * 31 + x * 7 + y;
                if (((hash >>> 13) & 1) == 1) {
                    int left = (x + 1) * MODULE_PX;
                    int top = (y + 1) * MODULE_PX;
                    canvas.drawRect(left, top, left + MODULE_PX, top + MODULE_PX, paint);
                }
            }
        }
        File file = new File(activity.getCacheDir(), "share_" + Integer.toHexString(content.hashCode()) + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
