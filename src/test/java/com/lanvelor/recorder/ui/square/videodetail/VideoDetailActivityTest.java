/*
 * Drives VideoDetailActivity under Robolectric against a local backend that each test starts in
 * setUp and stops in tearDown. The tests then check playback through the shadow video view and
 * through the backend's counters. Screens open through route, which sends the ARouter path and
 * returns the intent the application was asked to start, so that intent carries what a real
 * navigation would. Loading and reporting happen off the test thread, so each check waits in
 * Backend.await on a condition instead of asserting at once. recordCount turns the per-video
 * record into numbers those conditions can compare.
 */
package com.lanvelor.recorder.ui.square.videodetail;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvelor.recorder.Backend;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.ui.home.HomeActivity;
import com.lorsalix.apollo.core.Apollo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;

import server.Server;
import tutu.EventNames;
import tutu.AppConstants;
import tutu.VideoUrlSelector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent route(String videoId) {
        ARouter.getInstance().build(AppConstants.videoDetailPath).withString("videoId", videoId)
                .navigation(RuntimeEnvironment.getApplication());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads one counter of video 1's record. An absent key counts as 0, and a NullPointerException
     * during the lookup gives -1, so a wait for a value of 0 or more holds only once the record
     * can be read.
     */
    private int recordCount(String what) {
        try {
            Object n = server.record(1).get(what);
            return n == null ? 0 : ((Number) n).intValue();
        } catch (NullPointerException notOpenedYet) {
            return -1;
        }
    }

    @Test
    public void outsideEntryPlaysSwitchesDefinitionAndCounts() throws Exception {
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, route("1")).setup();
        VideoDetailActivity activity = controller.get();
        // The page is ready once the recommendation list has an adapter and the opening has been
        // recorded with a play count of 0.
        Backend.await(() -> activity.recomList.getAdapter() != null && recordCount("play") == 0);
        assertEquals("虚空跃迁一穿三", activity.tvTitle.getText().toString());
        assertEquals("阿远", activity.tvUserName.getText().toString());
        assertEquals("19.05.01 发布", activity.tvUploadDate.getText().toString());
        assertTrue(activity.recomList.getAdapter().getItemCount() > 0);
        ShadowVideoView video = shadowOf(activity.videoView);
        // ssl_definition 1 starts with 标清
        assertTrue(video.getVideoPath().endsWith("/media/1_sd.mp4"));

        // Later play totals are compared with the value read here, so the test does not depend on
        // the total the backend starts with.
        int plays = server.playTotal(1);
        // Calling the prepared listener by hand is what makes the activity count a play, so the
        // total must rise by one.
        video.getOnPreparedListener().onPrepared(null);
        Backend.await(() -> server.playTotal(1) == plays + 1 && recordCount("wait") >= 0);

        // Moving to 5 s before the switch gives a position that the hd stream must resume from.
        activity.videoView.seekTo(5000);
        ArrayList<View> found = new ArrayList<>();
        activity.mediaController.findViewsWithText(found, "高清", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertTrue(video.getVideoPath().endsWith("/media/1_hd.mp4"));
        activity.videoView.seekTo(0); // the new stream opens at its start
        // When the hd stream reports ready, the activity seeks back to the 5000 ms held before the
        // switch, and that reopening counts as a second play.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(5000, activity.videoView.getCurrentPosition());
        Backend.await(() -> server.playTotal(1) == plays + 2);
        // a later pause and play goes on from where it was
        activity.videoView.pause();
        activity.videoView.seekTo(8000);
        activity.videoView.start();
        assertEquals(8000, activity.videoView.getCurrentPosition());

        // Completion must record exactly one full play.
        video.getOnCompletionListener().onCompletion(null);
        Backend.await(() -> recordCount("fullplay") == 1);
        // Pausing and stopping the screen is what makes it send the stay duration.
        controller.pause().stop();
        Backend.await(() -> server.record(1).containsKey("duration"));
    }

    @Test
    public void recreationKeepsTheChosenDefinitionAndPosition() throws Exception {
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, route("1")).setup();
        // Waits until the activity has chosen a stream before switching definition.
        Backend.await(() -> shadowOf(controller.get().videoView).getVideoPath() != null);
        ArrayList<View> found = new ArrayList<>();
        controller.get().mediaController.findViewsWithText(found, "高清", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        controller.get().videoView.seekTo(8000);
        // recreate destroys the activity and builds a new one in its place, and the hd choice and
        // the 8000 ms position must survive it.
        controller.recreate();
        ShadowVideoView video = shadowOf(controller.get().videoView);
        Backend.await(() -> video.getVideoPath() != null);
        assertTrue(video.getVideoPath().endsWith("/media/1_hd.mp4"));
        assertEquals(8000, controller.get().videoView.getCurrentPosition());
    }

    @Test
    public void stayTimeCountsFromItsOwnPage() throws Exception {
        ActivityController<VideoDetailActivity> first = Robolectric.buildActivity(VideoDetailActivity.class, route("1")).setup();
        Backend.await(() -> recordCount("play") == 0);
        // Two real seconds pass on the first page, so the duration it reports when stopped must be
        // at least 2.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        // a recommended video opened from it
        Robolectric.buildActivity(VideoDetailActivity.class, route("2")).setup();
        // Only the first page is stopped, so the second page opening in between must not reset the
        // first page's timing.
        first.pause().stop();
        Backend.await(() -> server.record(1).containsKey("duration"));
        assertTrue(((Number) server.record(1).get("duration")).intValue() >= 2);
    }

    @Test
    public void unknownVideoGoesBackToSquareTab() throws Exception {
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, route("999")).setup().get();
        // Video 999 is unknown to the backend, so the screen shows a toast and finishes itself.
        Backend.await(activity::isFinishing);
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
        // the home screen (opened through ARouter) takes the sticky tab
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tab index 2 is the one the finished detail screen asked for through the sticky event.
        Backend.await(() -> ((ViewPager) homeActivity.findViewById(R.id.home_viewpager)).getCurrentItem() == 2);
        // The sticky event is removed so that a HomeActivity built later in the same process does
        // not switch tabs from it.
        Apollo.removeStickyEvent(EventNames.actSwitchTabEvent);
    }

    @Test
    public void urlSelectorFollowsSslDefinition() {
        // select picks one of three urls by definition. DEFAULT_SD gives the second, DEFAULT_HD
        // the first and DEFAULT_ORIGINAL the third, while an unknown 0 falls back to the first and
        // an empty sd url makes DEFAULT_SD take the third instead.
        assertEquals("sd", VideoUrlSelector.select(VideoDetailActivity.DEFAULT_SD, "hd", "sd", "fhd"));
        assertEquals("hd", VideoUrlSelector.select(VideoDetailActivity.DEFAULT_HD, "hd", "sd", "fhd"));
        assertEquals("fhd", VideoUrlSelector.select(VideoDetailActivity.DEFAULT_ORIGINAL, "hd", "sd", "fhd"));
        assertEquals("hd", VideoUrlSelector.select(0, "hd", "sd", "fhd"));
        assertEquals("fhd", VideoUrlSelector.select(VideoDetailActivity.DEFAULT_SD, "hd", "", "fhd"));
    }
}
