package com.lanvelor.recorder.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * ultra-ptr's PtrFrameLayout with its classic header and the app's names for switching pulls on
 * and off, listening, and ending a refresh.
 */
public class PullToRefreshLayout extends PtrFrameLayout {

    public interface PullToRefreshLayoutListener extends PtrHandler {
    }

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    /**
     * A disabled layout passes every touch straight to its content.
     */
    public void setPullEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setPullToRefreshLayoutListener(PullToRefreshLayoutListener listener) {
        setPtrHandler(listener);
    }

    public void finishRefresh() {
        refreshComplete();
    }
}
