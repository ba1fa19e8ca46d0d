/*
 * Supplies the business service that ARouter hands out under serviceBizPath; its one job is to
 * turn a cover bitmap into base64 JPEG text and post it with the user's token. Encoding and
 * request are chained into one Observable, so nothing runs until a caller subscribes.
 */
package com.lanvelor.recorder.model.bizservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvelor.recorder.model.bean.ImageUploadBean;
import com.lanvelor.recorder.model.http.response.ApiHttpResponse;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import tutu.ApiClient;
import tutu.AppConstants;
import tutu.RxSchedulers;
import tutu.UserPrefs;

@Route(path = AppConstants.serviceBizPath)
public class BizServiceModuleImpl implements BizServiceModule {

    @Override
    public void init(Context context) {
        // 无需初始化
    }

    /**
     * The bitmap is JPEG-encoded and turned into base64 off the main thread; the answer is
     * observed on the main thread.
     */
    @Override
    public Observable<ApiHttpResponse<ImageUploadBean>> uploadSingleImage(String coverPath, final Bitmap bitmap) {
        // fromCallable is lazy: the bitmap is read only at subscription, so it must not be
        // recycled before then.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Quality 80 on the JPEG scale of 0 to 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                // NO_WRAP keeps the base64 on one line, with no line breaks inside the form value.
                return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            }
        }).flatMap(new Function<String, ObservableSource<ApiHttpResponse<ImageUploadBean>>>() {
            @Override
            public ObservableSource<ApiHttpResponse<ImageUploadBean>> apply(String base64) {
                // The token is read here, when the encoded string arrives, not when
                // uploadSingleImage was called.
                return ApiClient.getInstance().getUploadService()
                        .uploadImageBase64(UserPrefs.getToken(), base64);
            }
        }).compose(RxSchedulers.<ApiHttpResponse<ImageUploadBean>>applySchedulers());
    }
}
