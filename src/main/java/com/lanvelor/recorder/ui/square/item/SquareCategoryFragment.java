/*
 * Shows a paginated two-column grid of videos for one category id. Data comes from
 * SquareItemPresenter, which reports back through the SquareItemContract.View callbacks.
 * requestList records whether a call is a first load or a load-more, and the success callbacks
 * read those shared flags to either build a new adapter or add to the current one. Reaching the
 * end of the list raises the offset by NUM and fetches the next page after a delay. A short page
 * turns load-more off. emptyShow, errorShow and normalShow each leave exactly one of the grid, the
 * error panel and the empty panel visible, and hide the loading panel.
 */
package com.lanvelor.recorder.ui.square.item;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.BaseFragment;
import com.lanvelor.recorder.model.bean.BaseBean;
import com.lanvelor.recorder.model.bean.VideosBean;
import com.lanvelor.recorder.widget.LoadMoreRecyclerView;

import java.util.List;

import tutu.NetworkUtil;

public class SquareCategoryFragment extends BaseFragment<SquareItemPresenter> implements SquareItemContract.View {

    private static final String TAG = "SquareFragment";
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_INDEX = "param1";
    private static final String ARG_ID = "param2";
    @BindView(R.id.recycler_view_live_home)
    LoadMoreRecyclerView recyclerViewLiveHome;
    @BindView(R.id.layout_tips)
    NestedScrollView nestedScrollView;
    @BindView(R.id.gif_view)
    ImageView gifView;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    LinearLayout errorLayout;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;

    /**
     * Taken from gifView's background in initLoadingAnimation; stays null when there is no
     * background, so each start and stop checks it first.
     */
    private AnimationDrawable loadingAnimation;

    private GamePageAdapter adapter;
    /**
     * Category id sent to the presenter, set from ARG_ID or setGameClassId; requestList parses it
     * with Integer.valueOf, which throws NumberFormatException for null or non-numeric text.
     */
    private String id;
    /**
     * Offset of the next page. Load-more advances it by NUM each time; a first load (also after
     * the view is rebuilt by a refresh, or a reload) starts it over at 0.
     */
    private int start = 0;
    /**
     * Page size, and also the threshold: any page with fewer than NUM items is taken as the last
     * one.
     */
    private int NUM = 10;
    /**
     * Flags of the most recent requestList call, read later by the success callbacks to choose
     * between building the list and appending to it; each new request overwrites them.
     */
    private boolean loadMore;
    private boolean isFirst;
    /**
     * A value of 1 fetches recommended videos, while any other value (the default is 0) fetches
     * game-class videos; it must be set before initEventAndData runs to affect the first request.
     */
    private int categoryType;

    public static SquareCategoryFragment newInstance(String index, String id) {
        SquareCategoryFragment fragment = new SquareCategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_INDEX, index);
        args.putString(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    private String index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getString(ARG_INDEX);
            id = getArguments().getString(ARG_ID);
        }
    }

    /**
     * Returns true when item 0 is fully visible, or when the error or empty panel is shown. The
     * cast relies on initView having installed a GridLayoutManager.
     */
    public boolean isListViewToTop() {
        if (recyclerViewLiveHome != null && recyclerViewLiveHome.getLayoutManager() != null &&
                (((GridLayoutManager) recyclerViewLiveHome.getLayoutManager()).findFirstCompletelyVisibleItemPosition()) == 0) {
            return true;
        } else return errorLayout.isShown() || emptyLayout.isShown();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SquareItemPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square_item;
    }

    @Override
    protected void initEventAndData() {
        // Starts in the tips state and keeps the grid hidden until a first response picks a panel.
        nestedScrollView.setVisibility(View.VISIBLE);
        recyclerViewLiveHome.setVisibility(View.GONE);
        initLoadingAnimation();

        Button button = errorLayout.findViewById(R.id.network_error_reload);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload resets the offset to 0 and marks the call as a first load, so a success
                // rebuilds the adapter rather than appending.
                requestList(start = 0, NUM, false, true);
            }
        });

        initView();
        // The layout manager and load-more listener are installed before the first request, so
        // they are in place when its response arrives.
        requestList(start = 0, NUM, false, true);

    }

    private void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerViewLiveHome.setLayoutManager(gridLayoutManager);

        recyclerViewLiveHome.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset only advances inside the delayed runnable, at the moment the request
                // is sent. Offsets run 0, then 10, then 20.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        start += NUM;
                        requestList(start, NUM, true, false);
                    }
                }, 1000);
            }


            @Override
            public void stopLoadImageWhenScrolling() {
                // 根据自己的情况看是否需要停掉图片
                Glide.with(SquareCategoryFragment.this).pauseRequests();
            }

            @Override
            public void resumeLoadImageWhenScrolling() {
                Glide.with(SquareCategoryFragment.this).resumeRequests();
            }
        });
    }

    private void initLoadingAnimation() {
        loadingAnimation = (AnimationDrawable) gifView.getBackground();
        if (loadingAnimation != null) loadingAnimation.start();
    }

    private void requestList(int start, int num, boolean loadMore, boolean isFirst) {
        this.isFirst = isFirst;
        this.loadMore = loadMore;
        // With no network the error panel is shown and the presenter is not called. The flags
        // above have already been updated.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            errorShow();
            return;
        }
        if (categoryType == 1) {
            requestRecomVideos(Integer.valueOf(id), start, num, loadMore, isFirst);
        } else {
            requestGameVideos(Integer.valueOf(id), start, num, loadMore, isFirst);
        }
    }

    private void requestRecomVideos(int category, int start, int num, boolean loadMore, boolean isFirst) {
        mPresenter.getRecomVideos(category, start, num, loadMore);
    }

    private void requestGameVideos(int category, int start, int num, boolean loadMore, boolean isFirst) {
        mPresenter.getGameVideos(category, start, num, loadMore);
    }

    /**
     * Builds a fresh adapter, which replaces whatever list was shown before.
     */
    private void initGridView(List<VideosBean.DataEntity> data) {
        adapter = new GamePageAdapter(getContext(), data);
        if (recyclerViewLiveHome != null) {
            recyclerViewLiveHome.setAdapter(adapter);
        }
    }

    /**
     * Does nothing while no adapter exists. A load-more page is appended, and any other page
     * replaces the data. Example: a load-more page of 7 items is less than 10, so further loading
     * is switched off.
     */
    private void refresh(List<VideosBean.DataEntity> data, boolean loadMore) {
        if (adapter != null) {
            if (loadMore) {
                if (data.size() < NUM) {
                    recyclerViewLiveHome.setCanLoadMore(false);
                }
                adapter.setMoreData(data);
            } else adapter.setData(data);
        }
    }

    public void setCanListLoadMore(boolean canLoadMore) {
        if (recyclerViewLiveHome != null) {
            recyclerViewLiveHome.setCanLoadMore(canLoadMore);
        }
    }

    private void emptyShow() {
        nestedScrollView.setVisibility(View.VISIBLE);
        recyclerViewLiveHome.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) loadingAnimation.stop();
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void errorShow() {
        nestedScrollView.setVisibility(View.VISIBLE);
        recyclerViewLiveHome.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) loadingAnimation.stop();
        errorLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void normalShow() {
        nestedScrollView.setVisibility(View.GONE);
        recyclerViewLiveHome.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) loadingAnimation.stop();
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void getGamesSuccess(BaseBean result) {
        VideosBean videosBean = (VideosBean) result;
        int code = videosBean.getCode();
        String msg = videosBean.getMsg();
        // Code 1 counts as success. Any other code shows the error panel and toasts the server
        // message.
        if (code == 1) {
            List<VideosBean.DataEntity> data = videosBean.getData();
            if (isFirst) {
                if (data.size() == 0) emptyShow();
                else {
                    normalShow();
                    initGridView(data);
                }
                // A first page of 10 keeps load-more on; a first page of 4 turns it off.
                if (data.size() < NUM) {
                    setCanListLoadMore(false);
                } else {
                    setCanListLoadMore(true);
                }
            } else {
                refresh(data, loadMore);
            }
        } else {
            errorShow();
            Toast.makeText(getContext(), "msg:" + msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getRecomSuccess(BaseBean result) {
        VideosBean videosBean = (VideosBean) result;
        int code = videosBean.getCode();
        String msg = videosBean.getMsg();
        if (code == 1) {
            List<VideosBean.DataEntity> data = videosBean.getData();
            if (isFirst) {
                // This path builds the adapter before choosing a panel, even for an empty list,
                // and leaves the load-more setting unchanged.
                initGridView(data);
                if (data.size() == 0) emptyShow();
                else normalShow();
            } else {
                refresh(data, loadMore);
            }
        } else {
            errorShow();
            Toast.makeText(getContext(), "msg:" + msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getGamesFail(String msg, boolean loadMore) {
        // Only a load-more request has a footer to close; the error panel and toast appear in
        // either case.
        if (loadMore && recyclerViewLiveHome != null) {
            recyclerViewLiveHome.finishLoadMore();
        }
        errorShow();
        Toast.makeText(getContext(), "msg:" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getRecomFail(String msg) {
        // Closes load-more whether or not the failed request was a load-more.
        if (recyclerViewLiveHome != null) {
            recyclerViewLiveHome.finishLoadMore();
        }
        errorShow();
        Toast.makeText(getContext(), "msg:" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading(boolean loadMore) {
        // The presenter calls this from onCompleted, which ends the load-more state after a
        // successful page.
        if (loadMore && recyclerViewLiveHome != null) {
            recyclerViewLiveHome.finishLoadMore();
        }
    }

    /**
     * Returns the same id that is sent as the category in requestList.
     */
    public String getGameClassId() {
        return id;
    }

    public void setGameClassId(String gameClassId) {
        this.id = gameClassId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }
}
