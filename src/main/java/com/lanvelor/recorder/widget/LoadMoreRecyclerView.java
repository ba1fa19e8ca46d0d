/*
 * Watches its own scrolling. A fling that starts settling pauses image loading and a return to
 * idle resumes it, through the listener. A downward scroll that brings the last adapter position
 * into view asks for the next page. The caller must call finishLoadMore after each page, or after
 * a failure, before another request can happen, and setCanLoadMore(false) stops requests when
 * there are no more pages.
 */
package com.lanvelor.recorder.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks its listener for the next page once the last item comes into view, and
 * lets the listener pause image loading while a fling settles.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();

        void stopLoadImageWhenScrolling();

        void resumeLoadImageWhenScrolling();
    }

    private LoadMoreListener loadMoreListener;
    /**
     * Set by the caller; when false no load-more request is made whatever the scroll.
     */
    private boolean canLoadMore = true;
    /**
     * True from a load-more request until finishLoadMore, so one page is asked for only once.
     */
    private boolean isLoadingMore = false;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (loadMoreListener == null) {
                    return;
                }
                // Dragging by hand changes nothing, so image loading stays paused or running as it
                // was.
                if (newState == SCROLL_STATE_SETTLING) {
                    loadMoreListener.stopLoadImageWhenScrolling();
                } else if (newState == SCROLL_STATE_IDLE) {
                    loadMoreListener.resumeLoadImageWhenScrolling();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LayoutManager manager = getLayoutManager();
                // Upward scrolls and layout passes with no movement are ignored, as is any layout
                // manager that is not a LinearLayoutManager.
                if (loadMoreListener == null || !canLoadMore || isLoadingMore || dy <= 0
                        || !(manager instanceof LinearLayoutManager) || getAdapter() == null) {
                    return;
                }
                // With 20 items, the request fires once position 19, the last one, is visible.
                if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                    // The flag is set before the callback, so further scroll events during the
                    // load cannot ask for the same page again.
                    isLoadingMore = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void finishLoadMore() {
        isLoadingMore = false;
    }
}
