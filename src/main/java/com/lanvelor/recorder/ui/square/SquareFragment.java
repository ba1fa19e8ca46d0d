/*
 * Builds the square screen: a banner above a scrollable tab strip whose tabs map one-to-one to
 * category pages in a ViewPager, with pull-to-refresh, a loading animation and an error panel with
 * a reload button. initEventAndData sets up the views and asks the presenter for games and
 * banners, and the presenter answers through the SquareContract.View callbacks. getGamesSuccess
 * turns the response into a category list and installs a fresh adapter. setTabAndFragment then
 * rebuilds tabs and pages from that list, reusing fragments whose id and type match. currentPage
 * indexes gameList and fragmentList alike, and tab selection and page selection drive each other.
 */
package com.lanvelor.recorder.ui.square;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.BaseFragment;
import com.lanvelor.recorder.model.bean.BannerBean;
import com.lanvelor.recorder.model.bean.GameCategoryBean;
import com.lanvelor.recorder.model.bean.SquareGamesBean;
import com.lanvelor.recorder.ui.square.item.SquareCategoryFragment;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.lanvelor.recorder.widget.BannerView;
import com.lanvelor.recorder.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import tutu.AppSettings;
import tutu.DimenUtil;
import tutu.NetworkUtil;
import tutu.AnalyticsTracker;
import tutu.SettingsNavigator;

public class SquareFragment extends BaseFragment<SquarePresenter> implements SquareContract.View {
    @BindView(R.id.bannerView)
    BannerView bannerView;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.tab_loading_layout)
    View loadingView;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.layout_banner_container)
    FrameLayout bannerContainer;

    @BindView(R.id.mPullToRefreshLayout)
    PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Written by the app bar offset listener and read by checkCanDoRefresh; it starts false, so
     * pulling is refused until the first offset callback reports an expanded bar.
     */
    private AtomicBoolean canPullToRefresh;

    @OnClick(R.id.iv_sqaure_setting)
    public void enterSetting() {
        SettingsNavigator.openSettings();
    }


    @BindView(R.id.tab_error_layout)
    LinearLayout llErrorLayout;


    @BindView(R.id.gif_view)
    ImageView imgLoading;
    @BindView(R.id.img_loading_error)
    ImageView imgLoadingError;
    @BindView(R.id.tv_loading_error)
    TextView tvLoadingError;

    @BindView(R.id.network_error_reload)
    Button btnReload;

    private AnimationDrawable loadingAnimation;

    /**
     * Index into both fragmentList and gameList; it is taken from the pager when a new adapter is
     * set and updated in PageChangeListener.onPageSelected.
     */
    private volatile int currentPage = 0;
    private boolean isFirstStart = true;
    List<SquareCategoryFragment> fragmentList = new ArrayList<SquareCategoryFragment>();
    /**
     * Set when a pull-refresh begins so the next getGamesSuccess restores the category that was
     * showing; cleared there.
     */
    private boolean isPullToRefreshNow = false;
    private ScrollPagerAdapter scrollPagerAdapter;
    private int tabItemWidth = 0;
    @BindView(R.id.viewpager_category)
    ViewPager viewpagerCategory;

    private List<GameCategoryBean> gameList;
    /**
     * Category showing when a refresh began, matched with equals against the reloaded list to
     * select it again.
     */
    private GameCategoryBean curSelectGame;


    public static SquareFragment newInstance() {
        return new SquareFragment();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SquarePresenter();
    }


    /**
     * Decides only by connectivity: without a network the error panel replaces the content, and
     * otherwise the refresh layout is shown. It runs right after the requests are sent, so it does
     * not reflect their results.
     */
    private void errorShow() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setLoadAllFailure(true);
        } else {
            setLoadAllFailure(false);
        }
    }

    /**
     * False when the banner is not bound; otherwise View.isShown, which also requires every
     * ancestor to be visible.
     */
    public boolean isBannerShown() {
        if (bannerView != null) {
            return bannerView.isShown();
        }
        return false;
    }

    public void scrollToTop() {
        if (!isBannerShown()) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    protected void initEventAndData() {
        // Converts 90dp to pixels for the current density, for example 180px at density 2.0.
        tabItemWidth = DimenUtil.dip2px(getContext(), 90.0f);
        // The loading image's background must be an AnimationDrawable or this cast throws; a null
        // background simply skips the animation.
        loadingAnimation = (AnimationDrawable) imgLoading.getBackground();
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }

        this.canPullToRefresh = new AtomicBoolean(false);
        // The refresh layout stays hidden until errorShow or getGamesSuccess makes it visible.
        mPullToRefreshLayout.setVisibility(View.INVISIBLE);
        mPullToRefreshLayout.setResistance(1.7f);
        mPullToRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPullToRefreshLayout.setDurationToClose(200);
        mPullToRefreshLayout.setDurationToCloseHeader(1000);
        mPullToRefreshLayout.setPullEnabled(true);

        // pulling to refresh is only allowed while the app bar is fully expanded
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    canPullToRefresh.set(true);
                } else {
                    canPullToRefresh.set(false);
                }
            }
        });

        mPullToRefreshLayout.setPullToRefreshLayoutListener(new PullToRefreshLayout.PullToRefreshLayoutListener() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only while the app bar is expanded, at least one category
                // page exists, and the current page's list is scrolled to its top.
                return ((canPullToRefresh.get()) && (fragmentList !=null && fragmentList.size() > 0 && fragmentList.get(currentPage).isListViewToTop()));
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isPullToRefreshNow = true;
                if (fragmentList != null && fragmentList.size() > 0 && currentPage < fragmentList.size()) {
                    // Load-more is turned off on the current page while refreshing and turned back
                    // on by the delayed runnable below.
                    fragmentList.get(currentPage).setCanListLoadMore(false);
                }
                if (gameList != null && gameList.size() > currentPage) {
                    curSelectGame = gameList.get(currentPage);
                }
                // The refresh indicator closes after a fixed 1000 ms, whether or not the requests
                // have returned by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshLayout.finishRefresh();
                        if (fragmentList != null && fragmentList.size() > 0 && currentPage < fragmentList.size()) {
                            fragmentList.get(currentPage).setCanListLoadMore(true);
                        }
                    }
                }, 1000);
                // Both requests are sent again; their results arrive through getBannerSuccess and
                // getGamesSuccess.
                getBanners();
                getTabContents();
            }
        });

        // Keeps up to four pages on each side of the current one alive, so nearby category lists
        // keep their state while swiping.
        viewpagerCategory.setOffscreenPageLimit(4);
        getTabContents();
        errorShow();
        getBanners();
        // Reload does nothing while the network is unavailable, leaving the error panel in place.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    getTabContents();
                    getBanners();
                }
            }
        });
    }

    /**
     * The error panel and the refresh layout are shown one at a time. On failure the loading
     * indicator is also stopped and hidden, and the message and icon depend on whether the network
     * is available, which separates a lost connection from a failed request.
     */
    private void setLoadAllFailure(boolean isFailure) {
        llErrorLayout.setVisibility(isFailure ? View.VISIBLE : View.GONE);
        mPullToRefreshLayout.setVisibility(isFailure ? View.GONE : View.VISIBLE);
        if (isFailure) {
            loadingView.setVisibility(View.GONE);
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                tvLoadingError.setText("网络中断");
                imgLoadingError.setImageResource(R.drawable.network_error);
            } else {
                tvLoadingError.setText("获取异常");
                imgLoadingError.setImageResource(R.drawable.icon_loading_error);
            }

        }
    }

    @Override
    public void getGamesSuccess(SquareGamesBean squareGamesBean) {
        loadingView.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        mPullToRefreshLayout.setVisibility(View.VISIBLE);
        // Recommendations are added before games, so tabs and pages follow that order.
        List<SquareGamesBean.RecomsEntity> recomsList = squareGamesBean.getRecoms();
        List<SquareGamesBean.GamesEntity> games = squareGamesBean.getGames();
        List<GameCategoryBean> gameCategoryBeans = new ArrayList<GameCategoryBean>();
        if (recomsList != null && recomsList.size() > 0) {
            // The first recommendation's id goes to AppSettings.firstRecomId, and the second's, if
            // present, to secondRecomId.
            AppSettings.firstRecomId = Integer.valueOf(recomsList.get(0).getRecom_id());
            if (recomsList.size() > 1) {
                AppSettings.secondRecomId = Integer.valueOf(recomsList.get(1).getRecom_id());
            }
            // category type 1: recommendation entries
            for (SquareGamesBean.RecomsEntity recomsEntity : recomsList) {
                gameCategoryBeans.add(new GameCategoryBean(recomsEntity.getRecom_name(), recomsEntity.getRecom_id(), 1));
            }
        }
        if (games != null && games.size() > 0) {
            // category type 2: game entries
            for (SquareGamesBean.GamesEntity gamesEntity : games) {
                gameCategoryBeans.add(new GameCategoryBean(gamesEntity.getGame_name(), gamesEntity.getGame_id(), 2));
            }
        }
        // A new adapter with an empty list is installed before it is filled, and the page
        // listeners are cleared before one is added, so repeated loads do not stack listeners.
        scrollPagerAdapter = new ScrollPagerAdapter(getChildFragmentManager(), new ArrayList<SquareCategoryFragment>());
        viewpagerCategory.setAdapter(scrollPagerAdapter);
        currentPage = viewpagerCategory.getCurrentItem();
        viewpagerCategory.clearOnPageChangeListeners();
        viewpagerCategory.addOnPageChangeListener(new PageChangeListener());
        this.setTabAndFragment(gameCategoryBeans);
        // After a pull-refresh the previously shown category is searched for in the new list. On a
        // match, the pager moves there and the tab is selected 100 ms later through the tab
        // layout's queue. Without a match, the pager stays on its current item.
        if (isPullToRefreshNow) {
            isPullToRefreshNow = false;
            for (int i = 0;i < gameCategoryBeans.size();i++){
                if (gameCategoryBeans.get(i).equals(curSelectGame)){
                    viewpagerCategory.setCurrentItem(i);
                    final int indexTab = i;
                    mTabLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTabLayout.getTabAt(indexTab).select();
                        }
                    },100);
                    return;
                }
            }
        }
    }

    @Override
    public void getBannerSuccess(List<BannerBean> bannerList) {
        // An empty banner list hides the whole banner area.
        if (bannerList.size() > 0) {
            if (!bannerContainer.isShown()) {
                bannerContainer.setVisibility(View.VISIBLE);
            }
            // Any exception while installing the banners clears the list and hides the container
            // instead of propagating.
            try {
                bannerContainer.removeAllViews();
                bannerView.setBanners(bannerList);
                bannerContainer.addView(bannerView);
                bannerView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                bannerList.clear();
                bannerContainer.setVisibility(View.GONE);
            }
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void getGamesFail() {
        setLoadAllFailure(true);
    }

    /**
     * A banner failure leaves the banner area as it was.
     */
    @Override
    public void getBannerFail() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    /**
     * Order matters: gameList must be set before initScrollFragment reads it, and
     * scrollPagerAdapter must already exist because initScrollFragment fills it.
     */
    public void setTabAndFragment(List<GameCategoryBean> gameCategoryBeans) {
        this.gameList = gameCategoryBeans;
        initTabLayout(gameCategoryBeans);
        initScrollFragment();
        if (isFirstStart) {
            isFirstStart = false;
        }
    }


    /**
     * Rebuilds every tab from scratch, and only the first tab starts styled as selected. Listeners
     * are cleared before one is added, so each rebuild leaves a single listener.
     */
    private void initTabLayout(List<GameCategoryBean> gameList) {
        mTabLayout.setVisibility(View.VISIBLE);
        llErrorLayout.setVisibility(View.GONE);
        mTabLayout.removeAllTabs();
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        if (gameList.size() > 0) {
            for (int i = 0; i < gameList.size(); i++) {
                setGameTabItem(gameList.get(i));
                if (i == 0) {
                    setTabStyleIsSelected(true, mTabLayout.getTabAt(i).getCustomView());
                } else {
                    setTabStyleIsSelected(false, mTabLayout.getTabAt(i).getCustomView());
                }
            }
        }

        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabStyleIsSelected(true, tab.getCustomView());
                // Tab and pager selection feed each other: this moves the pager with smooth
                // scrolling, and PageChangeListener then selects the matching tab.
                viewpagerCategory.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabStyleIsSelected(false, tab.getCustomView());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    // reuses an existing fragment for a category when class id and type match
    private void initScrollFragment() {
        // An empty category list leaves fragmentList and the adapter untouched. For example, old
        // pages for ("5", type 1) and ("7", type 2) with a new list ("7", 2), ("9", 1) keep the
        // fragment for "7" and create one for "9", in the new list's order.
        if (gameList.size() > 0) {
            if (fragmentList == null) {
                fragmentList = new ArrayList<SquareCategoryFragment>();
            }
            List<SquareCategoryFragment> newFragmentList = new ArrayList<SquareCategoryFragment>();
            for (int i = 0; i < gameList.size(); i++) {
                SquareCategoryFragment fragment = null;
                boolean exists = false;
                for (SquareCategoryFragment oldFragment : fragmentList) {
                    if (oldFragment.getGameClassId().equals(gameList.get(i).getClass_id()) && oldFragment.getCategoryType() == gameList.get(i).getType()) {
                        exists = true;
                        fragment = oldFragment;
                        break;
                    }
                }
                if (!exists) {
                    // The position string is fixed when the fragment is created, so a reused
                    // fragment keeps the position it was first made for.
                    fragment = SquareCategoryFragment.newInstance(String.valueOf(i), gameList.get(i).getClass_id());
                    fragment.setGameClassId(gameList.get(i).getClass_id());
                    fragment.setCategoryType(gameList.get(i).getType());
                }
                newFragmentList.add(fragment);
            }
            // fragmentList is refilled in place rather than reassigned, then copied into the
            // adapter's own list.
            fragmentList.clear();
            fragmentList.addAll(newFragmentList);
            scrollPagerAdapter.setPagerItems(fragmentList);
            scrollPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches the tab background between the pressed and normal colors; when the tab is a
     * TextView, the text turns white when selected and uses the item text color otherwise.
     */
    private void setTabStyleIsSelected(boolean isSelected, View tabView) {
        tabView.setBackgroundColor(isSelected ? getContext().getResources().getColor(R.color.color_radio_button_pressed) : getContext().getResources().getColor(R.color.color_radio_button_normal));
        if (tabView instanceof TextView) {
            ((TextView) tabView).setTextColor(isSelected ? Color.WHITE : getContext().getResources().getColor(R.color.color_setting_item_text));
        }
    }

    /**
     * Each tab is a fixed 90 by 45 dp TextView with 11sp centered text, set as the tab's custom
     * view.
     */
    private void setGameTabItem(GameCategoryBean category) {
        TextView tv = new TextView(getContext());
        tv.setText(category.getClass_name());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(11);
        tv.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dip2px(getContext(), 90.0f), DimenUtil.dip2px(getContext(), 45.0f)));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(tv));
    }

    /**
     * When there is no presenter, no request is made.
     */
    private void getTabContents() {
        if (mPresenter != null) {
            mPresenter.getSquareGames();
        }
    }

    private void getBanners() {
        if (mPresenter != null) {
            mPresenter.getBanner();
        }
    }

    /**
     * Holds its own page list, separate from the fragment's list, which setPagerItems refills.
     */
    class ScrollPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private List<SquareCategoryFragment> fragmentList;

        public ScrollPagerAdapter(FragmentManager fm, List<SquareCategoryFragment> fragments) {
            super(fm);
            this.fragmentManager = fm;
            this.fragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions beyond the list return null.
            return fragmentList.size() > position ? fragmentList.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        // forces pages to be rebuilt on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * A null argument leaves the current pages unchanged.
         */
        public void setPagerItems(List<SquareCategoryFragment> items) {
            if (items != null) {
                fragmentList.clear();
                fragmentList.addAll(items);
            }
        }

        /**
         * Ids come from each fragment's hash code, so FragmentPagerAdapter keys a page by its
         * fragment rather than by its position.
         */
        @Override
        public long getItemId(int position) {
            return fragmentList.get(position).hashCode();
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The analytics event uses currentPage before it is updated, so it names the category
            // being left; swiping from page 0 to page 1 records category 0. Afterwards the tab at
            // the new position is selected if it exists.
            if (gameList.get(currentPage) != null) {
                Map<String, String> attributes = new HashMap<String, String>();
                attributes.put("id", gameList.get(currentPage).getClass_id());
                attributes.put("name", gameList.get(currentPage).getClass_name());
                AnalyticsTracker.onEvent("square_category_type", attributes);
            }
            currentPage = position;
            if (mTabLayout.getTabAt(currentPage) != null) {
                mTabLayout.getTabAt(currentPage).select();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
