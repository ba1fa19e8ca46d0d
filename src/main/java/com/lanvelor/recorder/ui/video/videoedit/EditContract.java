/*
 * Declares the two sides of the video edit screen's view–presenter pair. The View receives
 * progress values and results for loading, cutting, saving and voice changes, and the Presenter
 * starts those tasks or cancels editing. Progress arrives either as a float percent or as an
 * EditProgressEvent with two Integer type arguments, and results arrive as bitmap lists or output
 * paths.
 */
package com.lanvelor.recorder.ui.video.videoedit;

import android.graphics.Bitmap;

import com.lanvelor.recorder.base.BaseView;
import com.lanvelor.recorder.component.task.AudioSetting;
import com.lanvelor.recorder.widget.WordsLayout;

import java.util.List;

import tutu.EditProgressEvent;

public interface EditContract {

    interface View extends BaseView {

        void onLoadProgress(float percent);

        void onLoadComplete(List<Bitmap> frames);

        void onCutProgress(float percent);

        void onCutComplete(List<Bitmap> outputs);

        // 影片编辑完成
        void onEditComplete(String outputVideo, String outputVoice);

        // 配音完成
        void onVoiceModifyComplete();

        void onVoiceModifyStart();

        // 进度
        void onEditProgress(EditProgressEvent<Integer, Integer> event);
    }


    /**
     * Every task method returns void, so an implementation can report outcomes only through the
     * View callbacks; updateEditPercent is the one method here that returns a value.
     */
    interface Presenter {

        float updateEditPercent(EditProgressEvent<Integer, Integer> event);

        // 开始加载视频
        void doLoadTask(int frameCount, String inputPath);

        // 开始裁剪视频
        void doCutTask(int frameCount, String input, String output);

        // 开始编辑视频
        void doEditSaveTask(List<WordsLayout> wordsLayouts, List<Bitmap> bitmaps, List<AudioSetting> audioSettings, String bgm, int asJpeg);

        // 配音配乐
        void doModifyVoiceTask(List<AudioSetting> audioSettings);

        // 取消编辑操作
        void cancelEdit(boolean del);

    }

}
