// Stand-in for com.webvideoview.UniversalVideoView (the app's network fork of the
// UniversalVideoView library, not served): the local video view plus the fork's callback, which
// also reports completion.
package com.webvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

public class UniversalVideoView extends com.universalvideoview.UniversalVideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);

        void onCompleted();
    }

    private VideoViewCallback mCallback;
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private boolean mStartPending;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                mPrepared = true;
                dispatchStart();
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                pause();
                if (mCallback != null) mCallback.onCompleted();
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mCallback == null) return false;
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) mCallback.onBufferingStart(mp);
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) mCallback.onBufferingEnd(mp);
                return false;
            }
        });
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setVideoPath(String path) {
        mPrepared = false;
        super.setVideoPath(path);
    }

    @Override
    public void stopPlayback() {
        mPrepared = false;
        super.stopPlayback();
    }

    @Override
    public void start() {
        super.start();
        mStartPending = true;
        dispatchStart();
    }

    /**
     * Reports onStart once per start, when the stream is prepared and really plays.
     */
    private void dispatchStart() {
        if (mPrepared && mStartPending && isPlaying()) {
            mStartPending = false;
            if (mCallback != null) mCallback.onStart(mMediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mCallback != null) mCallback.onPause(mMediaPlayer);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        super.setFullscreen(fullscreen);
        if (mCallback != null) mCallback.onScaleChange(fullscreen);
    }
}
