package com.lanvelor.recorder.ui.video.videoupload.upload;

import android.content.Intent;
import android.graphics.Bitmap;

import com.lanvelor.recorder.base.BaseView;
import com.lanvelor.recorder.model.bean.GameListBean;
import com.lanvelor.recorder.model.bean.ImageUploadBean;
import com.lanvelor.recorder.model.bean.TagListBean;

import java.util.List;

/**
 * 上传管理的MVP的{@link UploadActivity}
 */
public interface UploadContract {

    /**
     * Callbacks the presenter drives. setCoversBitmap may arrive on a background worker thread,
     * not the main thread.
     */
    interface View extends BaseView {

        /**
         * 设置预览图片
         * @param bitmap bitmap
         */
        void setCoversBitmap(Bitmap bitmap);

        /**
         * 图片上传成功
         * @param imageUploadBean 返回的信息
         */
        void onCoverUploaded(ImageUploadBean imageUploadBean);

        /**
         * 加载游戏列表
         * @param gameList 游戏列表信息
         */
        void onGameListLoaded(List<GameListBean> gameList);

        /**
         * 加载标签列表
         * @param tagList 标签列表信息
         */
        void onTagListLoaded(List<TagListBean> tagList);

        /**
         * 加载封面完成
         */
        void onLoadCoverCompleted();

        /**
         * Called with false when the game-list request ends, whether it succeeded, failed or was
         * disposed.
         */
        void updateLoadingGameList(boolean isLoading);

        void updateLoadingTagList(boolean isLoading);
    }

    /**
     * getCoverImage does nothing when the path is empty or the time is negative, so no callback
     * follows in that case.
     */
    interface Presenter {

        /**
         * 获取封面
         * @param filePath 截取视频的路径
         * @param currentTime 截取视频的当前时间
         */
        void getCoverImage(String filePath, int currentTime);

        /**
         * 加载打开的图片作为封面
         * @param data 数据
         */
        void loadOpenImageAsCover(Intent data);

        /**
         * 加载游戏列表
         */
        void getGameList();

        /**
         * 加载标签列表
         * @param gameId 游戏id
         */
        void getTagList(String gameId);

        /**
         * 上传图片
         * @param coverPath 图片截取视频的路径
         * @param bitmap bitmap
         */
        void uploadSingleImage(String coverPath, Bitmap bitmap);
    }
}
