package com.lanvelor.recorder.ui.video;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.SimpleActivity;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;

import tutu.AppConstants;
import tutu.ToastUtil;

/**
 * Opened by route with a "filepath" extra holding the local video path and an optional "title".
 */
@Route(path = AppConstants.videoPreviewPath)
public class VideoPreviewActivity extends SimpleActivity {

    @BindView(R.id.videoView)
    UniversalVideoView videoView;
    @BindView(R.id.media_controller)
    UniversalMediaController mediaController;
    @BindView(R.id.video_layout)
    FrameLayout videoLayout;

    @Autowired(name = "filepath")
    String filePath;
    @Autowired
    String title;

    private int mSeekPosition;
    /**
     * This screen's own retriever; isPortrait reads the source set in initVideo, which then
     * releases it.
     */
    private MediaMetadataRetriever mmr = new MediaMetadataRetriever();

    @Override
    protected int getLayout() {
        return R.layout.actiivty_video;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initVideo();
    }

    private void initVideo() {
        // Must run before filePath or title are read; otherwise both are still null.
        ARouter.getInstance().inject(this);
        videoView.setMediaController(mediaController);
        try {
            // A null filePath makes new File throw, and the outer catch then skips the whole setup.
            File file = new File(filePath);
            // The path is set only if the file exists, but the retriever below still tries filePath
            // either way.
            if (file.exists())
                videoView.setVideoPath(file.getAbsolutePath());
            // Only a positive position is passed; zero means start from the beginning.
            if (mSeekPosition > 0)
                videoView.seekTo(mSeekPosition);
            // A retriever failure only shows a toast, and playback setup continues.
            try {
                mmr.setDataSource(filePath);
            } catch (Exception e) {
                ToastUtil.show("打开错误");
                e.printStackTrace();
            }
            videoView.start();
            // Runs only for videos that isPortrait reports as portrait.
            if (isPortrait())
                videoView.setPortraitMode();
            mmr.release();

            videoView.setFullscreen(true);
            mediaController.setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: 720 wide by 1280 high gives true. A square video, missing metadata or a non-numeric
     * value gives false.
     */
    private boolean isPortrait() {
        boolean ret = false;
        try {
            String widthStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Throws on null or non-numeric metadata; the catch below turns that into false.
            int width = Integer.valueOf(widthStr);
            int height = Integer.valueOf(heightStr);
            if (width < height)
                ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
