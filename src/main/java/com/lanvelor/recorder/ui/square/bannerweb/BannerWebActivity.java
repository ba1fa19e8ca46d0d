/*
 * Shows a web page opened through an ARouter route whose extras are the URL, title and banner id.
 * It records a visit for any positive banner id and attaches a JS bridge to each loaded page. One
 * banner id, chosen by a stored server flag, marks the invite page. Only that page gets the user
 * token appended to its URL, a progress bar, the FN SDK share config and QR-code sharing through
 * commonService and the @Receive event handlers. Other pages share their URL through
 * ShareFragment, and only when a token is stored. onDestroy releases the bridge and tears down the
 * WebView.
 */
package com.lanvelor.recorder.ui.square.bannerweb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.apkfuns.jsbridge.JsBridge;
import com.lorsalix.apollo.core.annotations.Receive;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.FNCallback;
import com.lanvelor.fnsdk.core.FNSdkManager;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.BaseActivity;
import com.lanvelor.recorder.component.jsbridge.PublicService;
import com.lanvelor.recorder.model.bean.BaseBean;
import com.lanvelor.recorder.model.bizservice.login.LoginResultHelper;
import com.lanvelor.recorder.ui.setting.ShareFragment;

import tutu.AppConstants;
import tutu.AppLogger;
import tutu.PrefStore;
import tutu.UserPrefs;

/**
 * @Description: banner图对应的webview
 */
@Route(path = AppConstants.webCommonPath)
public class BannerWebActivity extends BaseActivity<BannerWebPresenter>  implements BannerWebContract.View{
    @Autowired
    String webUrl;
    @Autowired
    String title;
    /**
     * Stays 0 when the route carries no id. isBannerIdValid rejects 0, so no visit is recorded.
     */
    @Autowired
    int banner_id;
    /**
     * Used only on the invite page, to start the QR-code share and report its success.
     */
    @Autowired
    PublicService commonService;
    @BindView(R.id.com_webview)
    WebView webView;
    @BindView(R.id.tv_competition_title)
    TextView tvTitle;
    @BindView(R.id.btn_competition_back)
    ImageView imgBack;
    @BindView(R.id.btn_competition_share)
    ImageView imgShare;
    @BindView(R.id.progressbar_webview)
    ProgressBar progressBar;
    @BindView(R.id.container_web_view)
    FrameLayout container;
    private JsBridge jsBridge;

    // The invite banner has a different id on the test server than on the live server
    private boolean isInviteBannerActivity() {
        // The flag defaults to true, so with no stored value the test id applies. Flag absent and
        // id 5 gives true. Flag false and id 43 gives true, while id 5 then gives false.
        if (PrefStore.getBoolean("KEY_IS_IN_TEST_SERVER", true)) {
            return banner_id == 5;
        }
        return banner_id == 43;
    }

    private boolean isBannerIdValid() {
        return banner_id > 0;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bannerweb;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Must come first, because every step below reads the injected url, title and id.
        ARouter.getInstance().inject(this);
        //初始化JsBridge
        jsBridge = JsBridge.loadModule();

        //记录统计当前banner点击
        if (isBannerIdValid()) {
            // For example, an id of 0 or a negative id skips the stat request entirely.
            mPresenter.recordEnterBannerView(banner_id);
        }
        tvTitle.setText(title);

        //获取分享配置信息
        if (isInviteBannerActivity()) {
            getFNDSKConfig();
        }

        initWebView(webUrl);
    }

    private void getFNDSKConfig() {
        // Every parameter is set to the constant "1" before the share config is requested.
        SsjjFNParams ssjjFNParams = new SsjjFNParams();
        ssjjFNParams.add("uid", "1");
        ssjjFNParams.add("roleId", "1");
        ssjjFNParams.add("roleName", "1");
        ssjjFNParams.add("roleLevel", "1");
        ssjjFNParams.add("serverId", "1");
        ssjjFNParams.add("serverName", "1");
        // The result is only logged, and nothing else in this class waits for it.
        FNSdkManager.getInstance().invoke(this, "loadShareConfig", ssjjFNParams, new FNCallback() {

            @Override
            public void onCallback(int code, String msg, SsjjFNParams ssjjFNParams) {
                if (0 == code) {
                    AppLogger.debug("ssjj fnsdk loadshareconfig succ");
                } else {
                    AppLogger.debug("ssjj fnsdk loadshareconfig fail code: %s, msg: %s", code, msg);
                }
            }
        });
    }

    private void initWebView(String url) {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        // JavaScript is required because the bridge talks to the page through prompt calls and an
        // injected script.
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The bridge handles the prompts it recognises and fills the result itself.
                // Returning true then stops the default prompt dialog, and other prompts fall
                // through to the default handling.
                if (jsBridge.callJsPrompt(message, result)) {
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //当加载进度对应的是分享界面时
                if (isInviteBannerActivity() && progressBar != null) {
                    // For example, 40 shows the bar at 40, and 100 hides it until the next load
                    // starts.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    } else {
                        if (!progressBar.isShown()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(newProgress);//设置进度值
                    }
                } else {
                    if (progressBar != null && progressBar.isShown()) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            //页面加载完毕
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script is injected after every finished page, so links followed inside the
                // WebView and reloads also get the bridge.
                jsBridge.injectJs(view);
            }
        });
        //邀请页链接需附加用户token
        if (isInviteBannerActivity()) {
            // For example, url U with token abc loads U?token=abc. With no stored token it loads
            // U?token= with nothing after the equals sign.
            webView.loadUrl(String.format("%s?token=%s", url, PrefStore.getString(UserPrefs.tokenKey, "")));
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach the FN SDK and the login helper only on the invite page.
        if (isInviteBannerActivity()) {
            FNSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
            LoginResultHelper.onActivityResult(BannerWebActivity.this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new BannerWebPresenter();
    }

    @OnClick(R.id.btn_competition_back)
    public void onBackBtnClick() {
        finish();
    }

    @OnClick(R.id.btn_competition_share)
    public void onShareClick() {
        // The invite page shares a QR code without checking the token. Other pages require a
        // stored token before they share the page URL.
        if (isInviteBannerActivity()) {
            commonService.shareQrCode();
        } else if (TextUtils.isEmpty(PrefStore.getString(UserPrefs.tokenKey, ""))) {
            toast("请先登录");
        } else {
            ShareFragment.showInstance(getSupportFragmentManager(), webUrl, "", title, false);
        }
    }

    /**
     * Event handler; it reports the QR-code share to commonService only on the invite page.
     */
    @Receive("EVENT_WEB_STAT_SHARE")
    public void statWebShare() {
        if (isInviteBannerActivity()) {
            commonService.succeedShareQrCode();
        }
    }

    @Receive("EVENT_WEB_SHOW_SHARE_SUCCESS")
    public void showCreateShareImage(SsjjFNParams ssjjFNParams) {
        if (isInviteBannerActivity()) {
            // Asks the FN SDK to build the share image from the parameters carried by the event.
            FNSdkManager.getInstance().invoke(this, "createShareImage", ssjjFNParams, new FNCallback() {

                @Override
                public void onCallback(int code, String msg, SsjjFNParams ssjjFNParams) {
                    if (0 == code) {
                        final String savePath = ssjjFNParams.get("savePath");

                        AppLogger.debug("create share image success, saved path:%s", savePath);

                        // 弹出分享UI
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShareFragment.showInstance(getSupportFragmentManager(), savePath);
                            }
                        });
                    } else {
                        AppLogger.debug("create share image failed %s", msg);
                        toast(msg);
                    }
                }
            });
        }
    }

    /**
     * 获取二维码图片失败。
     */
    @Receive("EVENT_WEB_SHARE_FAILURE")
    public void showShareImageFail(String msg) {
        toast(msg);
    }

    @Receive("EVENT_WEB_STAT_SHARE_SUCCESS")
    public void shareQrCodeSuccessful() {
        // Reloads the invite page after a successful share. The token stays on the URL, so the
        // page loads for the same user.
        if (isInviteBannerActivity() && webView != null) {
            webView.reload();
        }
    }

    /**
     * The visit-record result is only logged; the page does not depend on it.
     */
    @Override
    public void getDataSuccess(BaseBean data) {
        AppLogger.debug("recordEnterBanner success");
    }

    @Override
    public void getDataFail(String msg) {
        AppLogger.error("recordEnterBanner fail %s", msg);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onDestroy() {
        // The bridge is released first. The WebView is then removed from its container before
        // destroy, and the activity teardown runs last.
        if (jsBridge != null) {
            jsBridge.release();
        }
        if (container != null && webView != null) {
            container.removeView(webView);
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
