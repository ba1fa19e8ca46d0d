/*
 * Hosts the record, video-list and square tabs in a pager driven by a bottom bar. It also reacts
 * to app-wide events by switching tabs, toggling the record orientation, or adding a finished
 * recording to the video list. initEventAndData builds the bar and fills mFragments, either with
 * new fragments or with ones the child fragment manager already holds, then hands that array to
 * the pager adapter. The getters refill an empty slot by looking it up by class and return null
 * when none is found, so every caller null-checks their result.
 */
package com.lanvelor.recorder.ui.home;

import android.os.Bundle;

import butterknife.BindView;

import com.lorsalix.apollo.core.annotations.Receive;
import com.lorsalix.apollo.core.annotations.Sticky;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.app.RecorderApplication;
import com.lanvelor.recorder.base.SimpleFragment;
import com.lanvelor.recorder.model.event.RecordCompletedEvent;
import com.lanvelor.recorder.ui.record.RecordFragment;
import com.lanvelor.recorder.ui.square.SquareFragment;
import com.lanvelor.recorder.ui.video.viedolist.VideoListFragment;
import com.lanvelor.recorder.widget.NoScrollViewPager;
import com.lanvelor.recorder.widget.bottombar.BottomBar;
import com.lanvelor.recorder.widget.bottombar.BottomBarTab;

import me.yokeyword.fragmentation.SupportFragment;

import tutu.AppLogger;
import tutu.AppSettings;
import tutu.FileHasher;

public class HomeFragment extends SimpleFragment {
    /**
     * These indices are both the mFragments slots and the order of the bar's addItem calls;
     * TAB_SIZE sizes the array and the pager's offscreen limit.
     */
    public static final int TAB_RECORD = 0;
    public static final int TAB_VIDEO = 1;
    public static final int TAB_SQUARE = 2;
    public static final int TAB_SIZE = 3;
    @BindView(R.id.bottom_bar)
    BottomBar mBottomBar;
    @BindView(R.id.home_viewpager)
    NoScrollViewPager homeViewpager;


    /**
     * Slots are null until initEventAndData or a getter fills them, and a lookup by class can
     * leave one null.
     */
    private SupportFragment[] mFragments = new SupportFragment[TAB_SIZE];

    public static HomeFragment newInstance() {

        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Receive("EVENT_ACT_SWITCH_TAB")
    @Sticky
    public void navTo(int position) {
        // Because the event is sticky, a switch posted before this fragment registered is still
        // delivered. An index outside 0..TAB_SIZE-1 (e.g. 3), or a bar that is not bound yet, is
        // ignored.
        if(position >= 0 && position < TAB_SIZE && mBottomBar != null) {
            AppLogger.d("nav to cur:%s tar:%s", mBottomBar.getCurrentItemPosition(), position);
            if(mBottomBar.getCurrentItemPosition() != position) {
                mBottomBar.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RecordFragment recordFragment = getRecordFragment();
        // before the pager has made the record tab's view, its own start sets it from AppSettings
        if (recordFragment != null && recordFragment.getView() != null) {
            recordFragment.refreshUI();
        }
    }

    @Override
    protected void initEventAndData() {
        mBottomBar
                .addItem(new BottomBarTab(_mActivity, R.drawable.selector_btn_record, "录制"))
                .addItem(new BottomBarTab(_mActivity, R.drawable.selector_btn_video, "视频"))
                .addItem(new BottomBarTab(_mActivity, R.drawable.selector_btn_square, "广场"));
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // The bar's position is passed straight to the pager, so the tab order above must
                // match the adapter's page order.
                homeViewpager.setCurrentItem(position, true);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        // After the host is recreated, the child fragment manager may already hold the tab
        // fragments. Reusing them avoids adding duplicates; the video and square lookups may still
        // return null.
        SupportFragment recordFragment = findChildFragment(RecordFragment.class);
        if (recordFragment == null) {
            mFragments[TAB_RECORD] = RecordFragment.newInstance();
            mFragments[TAB_VIDEO] = VideoListFragment.newInstance();
            mFragments[TAB_SQUARE] = SquareFragment.newInstance();
        } else {
            mFragments[TAB_RECORD] = recordFragment;
            mFragments[TAB_VIDEO] = findChildFragment(VideoListFragment.class);
            mFragments[TAB_SQUARE] = findChildFragment(SquareFragment.class);
        }

        homeViewpager.setAdapter(new HomePagerFragmentAdapter(getChildFragmentManager(), mFragments));
        // A limit equal to the page count keeps all three tab fragments alive while the user
        // switches tabs.
        homeViewpager.setOffscreenPageLimit(TAB_SIZE);


    }

    /**
     * Returns null rather than throwing when the slot is empty and no RecordFragment is attached;
     * getVideoFragment follows the same pattern for the video tab.
     */
    public RecordFragment getRecordFragment() {
        if (mFragments[TAB_RECORD] == null) {
            mFragments[TAB_RECORD] = findChildFragment(RecordFragment.class);
        }
        if (mFragments[TAB_RECORD] != null && mFragments[TAB_RECORD] instanceof RecordFragment) {
            return (RecordFragment) mFragments[TAB_RECORD];
        }
        return null;
    }

    public VideoListFragment getVideoFragment() {
        if (mFragments[TAB_VIDEO] == null) {
            mFragments[TAB_VIDEO] = findChildFragment(VideoListFragment.class);
        }
        if (mFragments[TAB_VIDEO] != null && mFragments[TAB_VIDEO] instanceof VideoListFragment) {
            return (VideoListFragment) mFragments[TAB_VIDEO];
        }
        return null;
    }

    @Receive("EVENT_SCREEN_ORIENTENTION_CHANGED")
    public void onChangeScreenOrientation() {

        AppLogger.d("onChangeScreenOrientation");

        if (getRecordFragment() != null) {
            getRecordFragment().changeRecordScreenOrientation();
        }

    }

    /**
     * Sticky, so a completion posted while this fragment was not registered is handled once it
     * registers.
     */
    @Receive("EVENT_REC_COMPLETED")
    @Sticky
    public void onFinishRecord(RecordCompletedEvent event) {
        AppLogger.d("onFinishRecord");
        VideoListFragment videoFragment = getVideoFragment();
        if (videoFragment != null) {
            try {
                AppLogger.d("path:"+AppSettings.getCurrentGameName());
                // If adding the event's path throws, the current game name from AppSettings is
                // added in its place.
                videoFragment.addItem(event.mPath, "", true, false, 0, true);
            } catch (Exception e) {
                e.printStackTrace();
                videoFragment.addItem(AppSettings.getCurrentGameName(), "", true, false, 0, true);
            }
        }


        // Hashing uses AppSettings.currentVideoPath, not event.mPath, and runs even when no video
        // fragment was found.
        FileHasher.hash(RecorderApplication.getInstance(), AppSettings.currentVideoPath);
    }

}
