package com.lanvelor.recorder.model.bizservice;

import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanvelor.recorder.model.bean.ImageUploadBean;
import com.lanvelor.recorder.model.http.response.ApiHttpResponse;

import io.reactivex.Observable;

/**
 * 业务服务，通过ARouter注入（路径 {@link tutu.AppConstants#serviceBizPath}）
 */
public interface BizServiceModule extends IProvider {

    /**
     * 上传一张封面图片
     * @param coverPath 图片截取视频的路径
     * @param bitmap bitmap
     */
    Observable<ApiHttpResponse<ImageUploadBean>> uploadSingleImage(String coverPath, Bitmap bitmap);
}
