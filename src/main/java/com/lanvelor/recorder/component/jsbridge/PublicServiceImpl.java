/*
 * Implements the common service that ARouter provides and web pages call over the JS bridge as
 * "PublicService". shareQrCode fetches the invite QR code with the user's token, stores its share
 * id and emits it with the picture URL. succeedShareQrCode later sends that stored id back and
 * emits a stat event when the answer's code is 1. Both requests pass through RxSchedulers into a
 * CallbackObserver wrapping an HttpCallback.
 */
package com.lanvelor.recorder.component.jsbridge;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.apkfuns.jsbridge.JsBridge;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.recorder.model.bean.ShareQrcodeBean;
import com.lanvelor.recorder.model.http.callback.CallbackObserver;
import com.lanvelor.recorder.model.http.callback.HttpCallback;
import com.lanvelor.recorder.model.http.response.ApiHttpResponse;
import com.lorsalix.apollo.core.Apollo;

import tutu.ApiClient;
import tutu.AppConstants;
import tutu.AppLogger;
import tutu.EventNames;
import tutu.PrefStore;
import tutu.RxSchedulers;
import tutu.UserPrefs;

/**
 * The route tables register this class as /service/common, so the constant must hold that path.
 */
@Route(path = AppConstants.serviceCommonPath)
public class PublicServiceImpl implements PublicService {

    @Override
    public void init(Context context) {
        // ARouter calls init when it first creates the provider, so the bridge module exists only
        // once the service has been fetched.
        JsBridge.registerModule("PublicService", this);
    }

    @Override
    public void shareQrCode() {
        // handleResult turns ApiHttpResponse<ShareQrcodeBean> into the bean itself, which is what
        // onSuccess receives.
        ApiClient.getInstance()
                .getInviteService()
                .getShareQrcode(UserPrefs.getToken())
                .compose(RxSchedulers.<ApiHttpResponse<ShareQrcodeBean>>applySchedulers())
                .compose(RxSchedulers.<ShareQrcodeBean>handleResult())
                .subscribeWith(new CallbackObserver<>(new HttpCallback<ShareQrcodeBean>() {
                    @Override
                    public void onSuccess(ShareQrcodeBean bean) {
                        // The sid names this share when it is reported done.
                        PrefStore.putInt(AppConstants.shareSidKey, bean.getSid());
                        SsjjFNParams params = new SsjjFNParams();
                        params.add("sid", String.valueOf(bean.getSid()));
                        params.add("qrcodeUrl", bean.getQrcode_url());
                        Apollo.emit(EventNames.webShowShareSuccessEvent, params);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Only msg is passed on; the code is dropped.
                        Apollo.emit(EventNames.webShareFailureEvent, msg);
                    }

                    @Override
                    public void onCompleted() {
                        AppLogger.debug("share qrcode request done");
                    }
                }));
    }

    @Override
    public void succeedShareQrCode() {
        // Sends the sid stored by the last shareQrCode, or 0 if none was stored.
        ApiClient.getInstance()
                .getInviteService()
                .successfullyShare(PrefStore.getInt(AppConstants.shareSidKey, 0))
                .compose(RxSchedulers.<ApiHttpResponse>applySchedulers())
                .subscribeWith(new CallbackObserver<>(new HttpCallback<ApiHttpResponse>() {
                    @Override
                    public void onSuccess(ApiHttpResponse response) {
                        // No handleResult here, so the whole response arrives: code 1 emits the
                        // stat event, any other code is only logged.
                        if (response.getCode() == 1) {
                            Apollo.emit(EventNames.webStatShareSuccessEvent);
                        } else {
                            AppLogger.error("successfully share refused: %s", response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        AppLogger.error("successfully share failed: %s", msg);
                    }

                    @Override
                    public void onCompleted() {
                        AppLogger.debug("successfully share request done");
                    }
                }));
    }

    @Override
    public void uploadVideo() {
        Apollo.emit(EventNames.avUploadEvent, null, true);
    }
}
