// Stand-in for com.universalvideoview.UniversalVideoView (the app's copy of the UniversalVideoView
// library, not served): a video view over android.widget.VideoView with a controller, fullscreen
// and the copy's portrait mode.
package com.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    private UniversalMediaController mMediaController;
    private boolean mFullscreen;
    private boolean mPortraitMode;
    private ViewGroup.LayoutParams mNormalParams;

    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        mMediaController = controller;
        controller.setMediaPlayer(this);
    }

    @Override
    public void start() {
        super.start();
        if (mMediaController != null) mMediaController.updatePausePlay();
    }

    @Override
    public void pause() {
        super.pause();
        if (mMediaController != null) mMediaController.updatePausePlay();
    }

    /**
     * Marks the video as portrait: fullscreen then keeps the screen upright instead of turning it.
     */
    public void setPortraitMode() {
        mPortraitMode = true;
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    /**
     * Turns the screen (landscape, or portrait in portrait mode), hides the status bar and lets the
     * view fill its parent; leaving fullscreen restores all three.
     */
    public void setFullscreen(boolean fullscreen) {
        Activity activity = findActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(fullscreen && !mPortraitMode
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fullscreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && fullscreen != mFullscreen) {
            if (fullscreen) {
                mNormalParams = new ViewGroup.LayoutParams(params);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (mNormalParams != null) {
                params.width = mNormalParams.width;
                params.height = mNormalParams.height;
            }
            setLayoutParams(params);
        }
        mFullscreen = fullscreen;
        if (mMediaController != null) mMediaController.updateScale(fullscreen);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
