/*
 * Serves the upload screen. It fetches the game and tag lists from the video API, uploads a chosen
 * cover image through the injected service module, and produces cover bitmaps either from a frame
 * of the video or from an image the user picked. Every request or background task is registered
 * with addSubscribe. Each network chain ends in a doFinally that tells the view loading is over,
 * and results reach the view through mView.
 */
package com.lanvelor.recorder.ui.video.videoupload.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvelor.recorder.app.RecorderApplication;
import com.lanvelor.recorder.base.BasePresenter;
import com.lanvelor.recorder.component.task.ImageLoader;
import com.lanvelor.recorder.model.bean.GameListBean;
import com.lanvelor.recorder.model.bean.ImageUploadBean;
import com.lanvelor.recorder.model.bean.TagListBean;
import com.lanvelor.recorder.model.bizservice.BizServiceModule;
import com.lanvelor.recorder.model.http.callback.BaseObserver;

import java.util.List;

import tutu.ApiClient;
import tutu.BitmapUtils;
import tutu.OnCompleteAction;
import tutu.RxSchedulers;
import tutu.TaskExecutor;
import tutu.UriPathResolver;

public class UploadPresenter extends BasePresenter<UploadContract.View>
        implements UploadContract.Presenter {

    /**
     * Injected by ARouter in the constructor and used only by uploadSingleImage.
     */
    @Autowired
    BizServiceModule bizServiceModule;

    UploadPresenter() {
        // Must run before any call to uploadSingleImage, otherwise bizServiceModule is still null
        // there.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void getGameList() {
        // The loading flag is cleared in doFinally rather than in onNext, so it drops on error and
        // on disposal as well as on success.
        addSubscribe(ApiClient.getInstance().getVideoApi().getAllGames()
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .doFinally(new OnCompleteAction() {
                    @Override
                    public void run() throws Exception {
                        mView.updateLoadingGameList(false);
                    }
                })
                .subscribeWith(new BaseObserver<List<GameListBean>>(mView) {
                    @Override
                    public void onNext(List<GameListBean> gameList) {
                        mView.onGameListLoaded(gameList);
                    }
                }));
    }

    @Override
    public void getTagList(String gameId) {
        // Same chain as getGameList, with the tag list keyed by gameId. gameId is passed to the
        // API as given.
        addSubscribe(ApiClient.getInstance().getVideoApi().getAllTags(gameId)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .doFinally(new OnCompleteAction() {
                    @Override
                    public void run() throws Exception {
                        // 加载完成
                        mView.updateLoadingTagList(false);
                    }
                })
                .subscribeWith(new BaseObserver<List<TagListBean>>(mView) {
                    @Override
                    public void onNext(List<TagListBean> tagList) {
                        mView.onTagListLoaded(tagList);
                    }
                }));
    }

    @Override
    public void uploadSingleImage(String coverPath, Bitmap bitmap) {
        // Unlike the list requests, this chain applies no scheduler transform here, so its threads
        // are whatever the module's returned stream uses.
        addSubscribe(bizServiceModule
                .uploadSingleImage(coverPath, bitmap)
                .compose(RxSchedulers.handleResult())
                .doFinally(new OnCompleteAction() {
                    @Override
                    public void run() throws Exception {
                        // Runs after success, failure or disposal, so the view can end its
                        // progress state in each case.
                        mView.onLoadCoverCompleted();
                    }
                })
                .subscribeWith(new BaseObserver<ImageUploadBean>(mView) {
                    @Override
                    public void onNext(ImageUploadBean imageUploadBean) {
                        mView.onCoverUploaded(imageUploadBean);
                    }
                }));
    }

    @Override
    public void getCoverImage(final String filePath, final int currentTime) {
        // The frame is decoded on an io worker, and setCoversBitmap is called from that worker
        // thread. The worker goes back to the pool once the task has run.
        addSubscribe(TaskExecutor.io()
                .scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        // An empty path or a negative time skips the work, and the view then gets
                        // no setCoversBitmap callback at all.
                        if (!TextUtils.isEmpty(filePath) && currentTime >= 0) {
                          mView.setCoversBitmap(ImageLoader.getFrameAtTime(filePath, currentTime));
                        }
                    }
                }));
    }

    @Override
    public void loadOpenImageAsCover(final Intent data) {
        addSubscribe(TaskExecutor.io()
                .scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        // Resolves the Uri in the picker result to a file path, using the
                        // application context.
                        String photoPath = UriPathResolver.getPath(
                                RecorderApplication.getInstance(), data.getData());
                        // The image is decoded at half of each reported dimension in RGB_565,
                        // which uses two bytes per pixel. If getImageSize reports 4000 and 3000,
                        // decodeBitmap is asked for 2000 by 1500, about 6 MB of pixels.
                        int[] bounds = BitmapUtils.getImageSize(photoPath);
                        mView.setCoversBitmap(BitmapUtils
                                .decodeBitmap(photoPath, bounds[0] / 2, bounds[1] / 2,
                                        Bitmap.Config.RGB_565));
                    }
                }));
    }
}
