// Stand-in for com.universalvideoview.UniversalMediaController (the app's copy of the
// UniversalVideoView library, not served): a small overlay with the title, play/pause, the time
// and a fullscreen switch.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class UniversalMediaController extends FrameLayout {

    protected UniversalVideoView mPlayer;
    protected final LinearLayout mBottomBar;
    private final TextView mTitle;
    private final TextView mPlayButton;
    private final TextView mTime;
    private final TextView mScaleButton;

    protected final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null) return;
            mTime.setText(String.format("%s / %s", format(mPlayer.getCurrentPosition()), format(mPlayer.getDuration())));
            if (mPlayer.isPlaying()) postDelayed(this, 1000);
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = newLabel("");
        addView(mTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // the bottom rows: the bar, and above it what a subclass adds as a row of its own
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setBackgroundColor(0x80000000);
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBottomBar = new LinearLayout(context);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottom.addView(mBottomBar);
        mPlayButton = addButton("播放");
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) return;
                if (mPlayer.isPlaying()) mPlayer.pause();
                else mPlayer.start();
            }
        });
        mTime = addButton("");
        mScaleButton = addButton("全屏");
        mScaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) mPlayer.setFullscreen(!mPlayer.isFullscreen());
            }
        });
    }

    public void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
        updatePausePlay();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPlayButton.setText(playing ? "暂停" : "播放");
        removeCallbacks(mUpdater);
        mUpdater.run();
    }

    public void updateScale(boolean fullscreen) {
        mScaleButton.setText(fullscreen ? "退出全屏" : "全屏");
    }

    protected TextView addButton(String text) {
        TextView button = newLabel(text);
        mBottomBar.addView(button);
        return button;
    }

    private TextView newLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setPadding(16, 12, 16, 12);
        return label;
    }

    private static String format(int ms) {
        int sec = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }
}
