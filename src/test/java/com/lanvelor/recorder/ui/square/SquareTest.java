/*
 * Tests the square tab of HomeActivity against local servers: category tabs, banners, paged video
 * grids, recovery from a failed page, pull-to-refresh, a shorter category list and an answer
 * carrying an error code. frames(n) advances the main looper in 10 ms steps. Most waits pass FRAME
 * to Backend.await, so animations and posted results keep moving between checks. openSquare
 * selects bottom item 2 and keeps the SquareFragment found among the first fragment's children.
 * grid and count then read a category page's RecyclerView and its adapter size from
 * square.fragmentList.
 */
package com.lanvelor.recorder.ui.square;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.recorder.Backend;
import com.google.gson.Gson;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.model.bean.SquareGamesBean;
import com.lanvelor.recorder.ui.home.HomeActivity;
import com.lanvelor.recorder.ui.square.bannerweb.BannerWebActivity;
import com.lanvelor.recorder.ui.square.videodetail.VideoDetailActivity;
import com.lanvelor.recorder.widget.PullToRefreshLayout;
import com.lanvelor.recorder.widget.bottombar.BottomBar;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.Server;
import tutu.ApiClient;
import tutu.PrefStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    /**
     * Set only by the tests that start it; the error-answer test uses its own HttpServer instead.
     */
    private Server server;
    private HomeActivity home;
    /**
     * The last SquareFragment found by openSquare; it stays null if none is found.
     */
    private SquareFragment square;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper in 10 ms frames, as a device's frames pass (the pull header animates per frame). */
    private static void frames(int n) {
        // Each frame moves the clock 10 ms, then runs at most 50 due tasks, so work that keeps
        // reposting itself cannot stall the loop; frames(300) covers 3 s.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < n; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int k = 0; k < 50 && !looper.isIdle(); k++) {
                looper.runOneTask();
            }
        }
    }

    private static final Runnable FRAME = () -> frames(1);

    private void openSquare() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomBar) home.findViewById(R.id.bottom_bar)).setCurrentItem(2);
        // Looks among the child fragments of the first top-level fragment and keeps the last
        // SquareFragment it meets.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof SquareFragment) {
                square = (SquareFragment) f;
            }
        }
    }

    private RecyclerView grid(int page) {
        View view = square.fragmentList.get(page).getView();
        // Null while the pager has not created that page's view.
        return view == null ? null : view.findViewById(R.id.recycler_view_live_home);
    }

    private int count(int page) {
        RecyclerView grid = grid(page);
        // -1 means there is no grid or adapter yet, which keeps it apart from a loaded but empty
        // list (0).
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    private String title(TabLayout tabs, int i) {
        // Each tab carries a TextView as its custom view; the title is read from it.
        return ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString();
    }

    @Test
    public void showsBannersTabsAndPagedGrids() throws Exception {
        server = Backend.start();
        openSquare();
        final TabLayout tabs = home.findViewById(R.id.tabLayout);
        // The square is ready once there are five categories and the first page of 10 videos.
        Backend.await(() -> tabs.getTabCount() == 5 && count(0) == 10, FRAME);
        assertEquals("最新", title(tabs, 0));
        assertEquals("星际远征", title(tabs, 2));
        ViewGroup banners = (ViewGroup) ((ViewGroup) home.findViewById(R.id.bannerView)).getChildAt(0);
        assertEquals(3, banners.getChildCount());

        RecyclerView grid = grid(0);
        assertEquals("技能连招练习方法", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_game_video_title)).getText());
        // a next page that fails, then 重新加载: paging goes on below
        String url = PrefStore.getString(ApiClient.BASE_URL_KEY, "");
        // ServerSocket(0) takes a free port and closes it when the block ends, so the base URL
        // points at a port nothing listens on and the next page request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            PrefStore.putString(ApiClient.BASE_URL_KEY, "http://localhost:" + closed.getLocalPort());
        }
        // Scrolling 100000 px reaches the end of the list, which asks for the next page.
        grid.scrollBy(0, 100000);
        View page = square.fragmentList.get(0).getView();
        Backend.await(() -> page.findViewById(R.id.error_layout).isShown(), FRAME);
        // The working URL is put back before reload, so the reload reaches the server and the grid
        // shows its first 10 again.
        PrefStore.putString(ApiClient.BASE_URL_KEY, url);
        page.findViewById(R.id.network_error_reload).performClick();
        Backend.await(() -> grid.isShown() && count(0) == 10, FRAME);
        // Each scroll to the end loads one more page: 10 to 20, then 5 more to 25.
        for (int expected : new int[]{20, 25}) {
            grid.scrollBy(0, 100000);
            Backend.await(() -> count(0) == expected, FRAME);
        }
        // Scrolling away and back after the last page, then 300 frames (3 s), must not load more:
        // the count stays 25.
        grid.scrollBy(0, -100000);
        grid.scrollBy(0, 100000);
        frames(300);
        assertEquals(25, count(0));

        tabs.getTabAt(4).select();
        // Category 4 holds 6 videos; tapping the first opens VideoDetailActivity for video 22 with
        // its SD URL, marked as an inner jump.
        Backend.await(() -> count(4) == 6, FRAME);
        grid(4).getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("22", detail.getStringExtra("videoId"));
        assertTrue(detail.getStringExtra("videoSdUrl").endsWith("/media/22_sd.mp4"));
        assertTrue(detail.getBooleanExtra("IS_FROM_INNER_JUMP", false));

        // The second banner opens BannerWebActivity with its title and banner id 6.
        banners.getChildAt(1).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("录屏大赛", web.getStringExtra("title"));
        assertEquals(6, web.getIntExtra("banner_id", 0));
    }

    /** Drags the square down from y 10 through {@code ys}, letting go at the last. */
    private PullToRefreshLayout pull(int... ys) {
        // All events share the time t, with x fixed at 100: DOWN at y 10, one MOVE per entry of
        // ys, UP at the last one; ys must not be empty.
        PullToRefreshLayout layout = home.findViewById(R.id.mPullToRefreshLayout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y : ys) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
        return layout;
    }

    @Test
    public void pullToRefreshKeepsTheSelectedCategory() throws Exception {
        server = Backend.start();
        openSquare();
        final TabLayout tabs = home.findViewById(R.id.tabLayout);
        Backend.await(() -> tabs.getTabCount() == 5 && count(0) == 10, FRAME);
        tabs.getTabAt(3).select();
        Backend.await(() -> count(3) == 7, FRAME);

        final ViewPager pager = home.findViewById(R.id.viewpager_category);
        final PagerAdapter before = pager.getAdapter();
        // Dragging from 10 through 300 to 900 starts a refresh at once, as the next assertion
        // checks.
        final PullToRefreshLayout layout = pull(300, 900);
        assertTrue(layout.isRefreshing());
        // A refresh ends in a new pager adapter; after it, 20 frames let the header settle, and
        // the pager, the tab and the 7 videos of category 3 must all remain.
        Backend.await(() -> pager.getAdapter() != before && !layout.isRefreshing(), FRAME);
        frames(20);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals(7, count(3));
        // after the second answer a page change is logged once
        ShadowLog.clear();
        tabs.getTabAt(4).select();
        // One tab change after the refresh must log exactly one square_category_type event under
        // the tag Recorder.
        assertEquals(1, ShadowLog.getLogsForTag("Recorder").stream().filter(l -> l.msg.startsWith("event: square_category_type")).count());
    }

    @Test
    public void aShorterCategoryListAfterTheLastPageKeepsWorking() throws Exception {
        server = Backend.start();
        openSquare();
        final TabLayout tabs = home.findViewById(R.id.tabLayout);
        Backend.await(() -> tabs.getTabCount() == 5 && count(0) == 10, FRAME);
        tabs.getTabAt(4).select();
        // Tab 4 is selected when a two-category answer arrives, so the selection lies past the new
        // list's end; a short pull and a click on tab 1 must still move the pager to page 1.
        square.getGamesSuccess(new Gson().fromJson("{\"recoms\":[{\"recom_id\":\"1\",\"recom_name\":\"最新\"},{\"recom_id\":\"2\",\"recom_name\":\"热门\"}]}", SquareGamesBean.class));
        frames(20);
        // a short pull, then the other page
        pull(20);
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager_category)).getCurrentItem());
    }

    @Test
    public void aFailedAnswerShowsTheErrorLayout() throws Exception {
        // Port 0 takes any free port; every path gets HTTP 200 with code 0 and null data, which
        // the square must show in its tab error layout.
        HttpServer down = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        down.createContext("/", ex -> {
            byte[] body = "{\"code\":0,\"msg\":\"服务维护中\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        down.start();
        try {
            // The base URL is set before openSquare, so the screen's first request goes to this
            // server.
            PrefStore.putString(ApiClient.BASE_URL_KEY, "http://localhost:" + down.getAddress().getPort());
            openSquare();
            Backend.await(() -> home.findViewById(R.id.tab_error_layout).isShown(), FRAME);
            assertEquals("获取异常", ((TextView) home.findViewById(R.id.tv_loading_error)).getText().toString());
        } finally {
            // stop(0) runs in finally, so the server stops even when an assertion fails.
            down.stop(0);
        }
    }
}
