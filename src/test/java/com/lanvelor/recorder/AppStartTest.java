/*
 * A Robolectric test that opens the welcome guide with the package's launch intent and presses
 * skip on its last page. It then checks that HomeActivity was started and the guide is finishing.
 * The started home screen must show the three tab titles, and its pager must follow the bottom
 * bar. texts collects visible labels depth-first, so the check does not depend on how the layout
 * is nested. The main looper is idled after each change so that posted work runs before each
 * assertion.
 */
package com.lanvelor.recorder;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.recorder.app.RecorderApplication;
import com.lanvelor.recorder.ui.home.HomeActivity;
import com.lanvelor.recorder.ui.setting.welcome.WelcomeGuideActivity;
import com.lanvelor.recorder.widget.bottombar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static List<String> texts(View view, List<String> out) {
        // isShown leaves out views that are hidden themselves or under a hidden ancestor, and
        // empty labels are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void launcherShowsGuideThenHomeWithThreeTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RecorderApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup takes the activity through create, start, resume and visible.
        ActivityController<WelcomeGuideActivity> guide = Robolectric.buildActivity(WelcomeGuideActivity.class, launch).setup();
        ViewPager pager = guide.get().findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Moves to the last of the three pages without a scroll animation before skip is pressed.
        pager.setCurrentItem(2, false);
        guide.get().findViewById(R.id.btnSkipHome).performClick();

        // Takes the intent the click started, so the assertion checks that exact intent.
        Intent next = shadowOf(guide.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.get().isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Runs main-thread tasks posted during setup, so the bar's titles exist when they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(home.findViewById(R.id.bottom_bar), new ArrayList<>());
        // The collected list is the failure message, so a failing run shows what was actually on
        // screen.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("录制", "视频", "广场")));

        ViewPager homePager = home.findViewById(R.id.home_viewpager);
        BottomBar bar = home.findViewById(R.id.bottom_bar);
        // Each selection is followed by an idle, so the pager has handled the change before its
        // position is checked.
        bar.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, homePager.getCurrentItem());
        bar.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, homePager.getCurrentItem());
    }
}
