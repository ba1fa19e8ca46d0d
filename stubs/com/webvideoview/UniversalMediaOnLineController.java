// Stand-in for com.webvideoview.UniversalMediaOnLineController (the app's network fork of the
// UniversalVideoView library, not served): the controller plus a definition switch and a share
// button, reported through MoreControlListener.
package com.webvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UniversalMediaOnLineController extends UniversalMediaController {

    public static class DefinitionItem {
        final String label;
        final String url;

        public DefinitionItem(String label, String url) {
            this.label = label;
            this.url = url;
        }
    }

    public interface MoreControlListener {
        void changeDefinition(String playUrl);

        void changeScreen(boolean isFullscreen);

        void share(String playUrl);
    }

    private final List<DefinitionItem> mDefinitions = new ArrayList<>();
    private final LinearLayout mDefinitionBar;
    private String mCurrentUrl;
    private MoreControlListener mListener;

    public UniversalMediaOnLineController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDefinitionBar = new LinearLayout(context);
        // a row of its own above the bar, which at 320 dp has no room left for it
        ((ViewGroup) mBottomBar.getParent()).addView(mDefinitionBar, 0);
        addButton("分享").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.share(mCurrentUrl);
            }
        });
    }

    public void addDefinition(DefinitionItem item) {
        mDefinitions.add(item);
    }

    public void setCurrentDefinition(String url) {
        mCurrentUrl = url;
        refreshDefinitions();
    }

    public void setMoreControlFunctionListener(MoreControlListener listener) {
        mListener = listener;
    }

    /**
     * Shows one button per definition, the current one highlighted.
     */
    public void refreshDefinitions() {
        mDefinitionBar.removeAllViews();
        for (final DefinitionItem item : mDefinitions) {
            TextView button = new TextView(getContext());
            button.setText(item.label);
            button.setTextColor(item.url.equals(mCurrentUrl) ? Color.YELLOW : Color.WHITE);
            button.setPadding(16, 12, 16, 12);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTo(item);
                }
            });
            mDefinitionBar.addView(button);
        }
    }

    private void switchTo(DefinitionItem item) {
        if (item.url.equals(mCurrentUrl)) return;
        mCurrentUrl = item.url;
        refreshDefinitions();
        if (mListener != null) mListener.changeDefinition(item.url);
        if (mPlayer != null) mPlayer.start();
    }

    @Override
    public void updateScale(boolean fullscreen) {
        super.updateScale(fullscreen);
        if (mListener != null) mListener.changeScreen(fullscreen);
    }
}
