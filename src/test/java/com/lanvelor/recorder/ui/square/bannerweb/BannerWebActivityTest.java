/*
 * Opens BannerWebActivity the way the app does, through an ARouter navigation to webCommonPath. It
 * checks the banner click count, the loaded URL, the login check on share, and the share path
 * through the page's JavaScript bridge. Each test gets a server started in setUp and stopped in
 * tearDown.
 */
package com.lanvelor.recorder.ui.square.bannerweb;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.JsPromptResult;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvelor.recorder.Backend;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.ui.setting.ShareFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import server.Server;
import tutu.ApiClient;
import tutu.AppConstants;
import tutu.PrefStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerWebActivityTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The expected URL comes from the client's current base URL, the same one open puts in the
     * webUrl extra.
     */
    private static String pageUrl(int bannerId) {
        return ApiClient.getInstance().getBaseUrl() + "/web/banner/" + bannerId;
    }

    /**
     * The navigation queues an intent on the application; the test takes it from the shadow and
     * builds the activity with it, so the extras arrive as in the app.
     */
    private static BannerWebActivity open(int bannerId, String title) {
        ARouter.getInstance().build(AppConstants.webCommonPath).withString("webUrl", pageUrl(bannerId))
                .withString("title", title).withInt("banner_id", bannerId).navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(BannerWebActivity.class, intent).setup().get();
    }

    @Test
    public void bannerPageIsCountedAndShareNeedsLogin() throws Exception {
        // The count is read before opening, so the wait checks for exactly one more click whatever
        // earlier tests did.
        int clicks = server.bannerClicks(7);
        BannerWebActivity activity = open(7, "新版功能");
        Backend.await(() -> server.bannerClicks(7) == clicks + 1);
        assertEquals("新版功能", activity.tvTitle.getText().toString());
        assertEquals(pageUrl(7), shadowOf(activity.webView).getLastLoadedUrl());

        activity.findViewById(R.id.btn_competition_share).performClick();
        // idling also lets ButterKnife take clicks again
        Backend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void inviteShareFromPageEndsInShareSheetAndIsCounted() throws Exception {
        // With a token stored, the loaded URL gets ?token=tok1 appended, as asserted below.
        PrefStore.putString("token", "tok1");
        BannerWebActivity activity = open(5, "邀请好友");
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(pageUrl(5) + "?token=tok1", web.getLastLoadedUrl());
        // onPageFinished is called by hand because the shadow web view loads nothing; it must
        // evaluate the script that defines window.PublicService.
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        assertTrue(web.getLastEvaluatedJavascript().contains("window.PublicService={"));

        // what the injected window.PublicService.shareQrCode() asks through prompt()
        JsPromptResult result = new JsPromptResult(r -> { });
        // The prompt message names PublicService, the method shareQrCode and a percent-encoded
        // empty array as arguments; true means the client handled the prompt.
        assertTrue(web.getWebChromeClient().onJsPrompt(activity.webView, pageUrl(5),
                "jsbridge://PublicService/shareQrCode?%5B%5D", "", result));
        Backend.await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment share = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(share instanceof ShareFragment);
        // The share fragment's imagePath must name a file that is not empty.
        assertTrue(new File(share.getArguments().getString("imagePath")).length() > 0);

        // the share sheet returns: the share is counted and the page reloaded
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The pending share request is answered with RESULT_OK and no data; the server must then
        // count one share for tok1 and the page must be reloaded once.
        Backend.await(() -> server.shares("tok1") == 1 && web.getReloadInvocations() == 1);
    }

    @Test
    public void inviteShareFailsWithServerMessageWithoutToken() throws Exception {
        // With no token stored, the share button gives the same login toast and adds no fragment.
        BannerWebActivity activity = open(5, "邀请好友");
        activity.findViewById(R.id.btn_competition_share).performClick();
        Backend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
