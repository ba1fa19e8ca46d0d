/*
 * Drives the home screen's recording flow with a paused choreographer, so frames and delayed
 * messages arrive only when a test advances the main looper clock. A recording starts when a test
 * clicks record and answers the screen-capture request in HideActivity with a granted result.
 * Robolectric does not run services by itself, so deliver hands RecordService each intent the app
 * sends it. Recording state is read from the static AppSettings, which setUp resets along with the
 * router's context because both outlive one test. Other tests cover the overlay bar, choices kept
 * across HomeActivity instances, auto orientation and a deep link.
 */
package com.lanvelor.recorder.ui.home;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvelor.recorder.Backend;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.device.ScreenCaptureDevice;
import com.lanvelor.recorder.ui.SchemeFilterActivity;
import com.lanvelor.recorder.ui.setting.HideActivity;
import com.lanvelor.recorder.ui.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import tutu.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeRecordTest {
    /**
     * The current test's application; started activities and services are read back from its
     * shadow.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted, so code that checks the storage state finds it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AppSettings is static and lives across tests in the JVM; initialized is true while a
        // recording runs (see the assertions below), so a value left over from another test would
        // look like a recording in progress.
        AppSettings.initialized = false;
        // ARouter starts once per JVM: the screens it opens without a context go through this test's application
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // Frames (and the messages held behind a traversal) come only as the test moves the clock;
        // the record button's animation loops.
        ShadowChoreographer.setPaused(true);
        // With 100 ms per frame, idle(3000) yields about 30 frames of the looping record-button
        // animation.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task due by then, frames
     * included.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Pops the next activity the application was asked to start, fails unless it has the expected
     * class, and returns its intent so the test can build that screen with it.
     */
    private Intent nextActivity(Class<? extends Activity> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets worker threads finish and their results reach the main thread. */
    private static void settle() throws InterruptedException {
        // Six rounds of 50 ms real sleep then 100 ms of looper time: about 300 ms of wall time and
        // 600 ms of clock time.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            idle(100);
        }
    }

    /** The system hands the service the next intent sent to it. */
    private void deliver(ServiceController<RecordService> service) {
        // getNextStartedService removes the intent from the queue, so each call hands over a new
        // one; startCommand passes flags 0 and start id 0.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 0);
        idle(100);
    }

    @Test
    public void recordsAScreenVideoIntoTheList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 500 ms of frames lets the home screen finish its first layout and loads.
        idle(500);
        // What the window manager tells a shown window; Robolectric leaves it out.
        home.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle(100);
        home.findViewById(R.id.btn_record_ctrl).performClick();
        // The record click opens HideActivity, which asks for screen capture with
        // startActivityForResult; the test answers that request with the grant intent.
        HideActivity hide = Robolectric.buildActivity(HideActivity.class, nextActivity(HideActivity.class)).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(hide).getNextStartedActivityForResult();
        shadowOf(hide).receiveResult(capture.intent, Activity.RESULT_OK, ScreenCaptureDevice.grant());
        // Receiving the granted result makes HideActivity finish itself.
        assertTrue(hide.isFinishing());
        idle(100);
        // One service instance is created and kept for every later intent of this recording.
        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class).create();
        deliver(service);
        // Read while recording, because the file at this path is checked after the stop.
        String path = AppSettings.currentVideoPath;
        assertTrue(AppSettings.initialized);

        idle(3000);
        // 3000 ms of clock time since the start command reads as 00:00:03.
        assertEquals("00:00:03", text(home, R.id.record_clock));
        home.findViewById(R.id.btn_fhd).performClick();
        assertEquals(AppSettings.VIDEO_TYPE_HD, AppSettings.getVideoType());

        // The notification's pause and resume reach the recorder through HomeActivity.
        Notification.Action[] actions = shadowOf(service.get()).getLastForegroundNotification().actions;
        // actions[0] pauses and actions[1] resumes. Each send leads to two intents for the
        // service, hence two delivers. The clock stays at 00:00:03 through 2000 ms paused, then
        // reads 00:00:04 after 1000 ms resumed, so paused time is not counted.
        actions[0].actionIntent.send();
        deliver(service);
        deliver(service);
        idle(2000);
        assertEquals("00:00:03", text(home, R.id.record_clock));
        actions[1].actionIntent.send();
        deliver(service);
        deliver(service);
        idle(1000);
        assertEquals("00:00:04", text(home, R.id.record_clock));

        // Opening the settings while recording: after the voice click the toggle reads checked,
        // and the toast reports that switching is refused during a recording.
        home.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, nextActivity(SettingActivity.class)).setup().get();
        CompoundButton voice = setting.findViewById(R.id.toggle_voice);
        voice.performClick();
        assertTrue(voice.isChecked());
        assertEquals("正在录制中，不可切换", ShadowToast.getTextOfLatestToast());

        // A second click stops the recording: initialized drops and the clock resets at once,
        // before the stop intent is delivered.
        home.findViewById(R.id.btn_record_ctrl).performClick();
        assertFalse(AppSettings.initialized);
        assertEquals("00:00:00", text(home, R.id.record_clock));
        deliver(service);
        RecyclerView list = home.findViewById(R.id.rl_video_list);
        // Waits for the list to show the new file, idling 100 ms between checks.
        Backend.await(() -> list.getChildCount() > 0, () -> idle(100));
        assertEquals(new File(path).getName(), text(home, R.id.tv_video_name));
        // 添加水印 is on: the file is the renderer's copy of the device's samples
        assertEquals(4096 + 1024, new File(path).length());
    }

    /** The floating bar, or null while none shows. */
    private ViewGroup bar() {
        // Returns the first window-manager view whose layout type is TYPE_APPLICATION_OVERLAY;
        // each view's params must be WindowManager.LayoutParams or the cast throws.
        for (View view : ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    @Test
    public void floatingBarRecordsAndTurnsTheToggleWhileTheAppIsAway() throws Exception {
        // Overlay permission is granted, so the bar can be added when the app leaves the
        // foreground.
        ShadowSettings.setCanDrawOverlays(true);
        AppSettings.setAddWaterMark(false);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(500);
        // Pausing and stopping home makes the bar appear; child 1 turns the orientation toggle and
        // child 0 starts or stops recording.
        HomeActivity home = controller.pause().stop().get();
        bar().getChildAt(1).performClick();
        idle(100);
        assertEquals("竖屏", text(home, R.id.tv_current_screen_orientation));

        bar().getChildAt(0).performClick();
        idle(100);
        ActivityController<HideActivity> hide = Robolectric.buildActivity(HideActivity.class, nextActivity(HideActivity.class)).setup();
        ShadowActivity.IntentForResult capture = shadowOf(hide.get()).getNextStartedActivityForResult();
        shadowOf(hide.get()).receiveResult(capture.intent, Activity.RESULT_OK, ScreenCaptureDevice.grant());
        idle(100);
        // HideActivity is sent to the background too, so no screen of the app is in front while
        // recording.
        hide.pause().stop();
        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class).create();
        deliver(service);
        String path = AppSettings.currentVideoPath;
        // Clock time from start to stop is 100 ms after the start command, 1000 here and 100 after
        // the click, 1200 ms in all, so 24 + 1200 / 10 = 144 bytes.
        idle(1000);
        bar().getChildAt(0).performClick();
        idle(100);
        deliver(service);
        // 添加水印 is off: the file stays as the device recorded it (24 + ms / 10 bytes, 1.2 s)
        assertEquals(24 + 120, new File(path).length());
        // Coming back to the app removes the bar.
        controller.restart().resume();
        assertNull(bar());
        RecyclerView list = home.findViewById(R.id.rl_video_list);
        Backend.await(() -> list.getChildCount() > 0, () -> idle(100));
        assertEquals(new File(path).getName(), text(home, R.id.tv_video_name));

        // With the floating-bar setting off, leaving the app again adds no bar.
        AppSettings.setShowFloatingBar(false);
        controller.pause().stop();
        assertNull(bar());
        // unbinds it from the event bus, which the next test's screens share
        controller.destroy();
    }

    @Test
    public void recordTabKeepsItsChoicesAndAutoModeLocksTheToggle() throws Exception {
        // The first instance picks SD quality and turns the orientation; settle gives the saves
        // time before it is destroyed, so the second instance can only show them if they were
        // kept.
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(500);
        first.get().findViewById(R.id.btn_sd).performClick();
        idle(100);
        first.get().findViewById(R.id.img_current_screen_orientation).performClick();
        settle();
        first.pause().stop().destroy();

        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(500);
        HomeActivity home = again.get();
        assertTrue(home.findViewById(R.id.btn_sd).isSelected());
        // Only the chosen quality button is selected, not the other one as well.
        assertFalse(home.findViewById(R.id.btn_fd).isSelected());
        assertEquals("竖屏", text(home, R.id.tv_current_screen_orientation));

        // Home is paused while SettingActivity turns on auto orientation, and on resume it shows
        // 自动 and makes the orientation image unclickable.
        again.pause();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.toggle_auto_orientation).performClick();
        again.resume();
        assertEquals("自动", text(home, R.id.tv_current_screen_orientation));
        assertFalse(home.findViewById(R.id.img_current_screen_orientation).isClickable());
        // performClick calls the listener even on an unclickable view, so the unchanged portrait
        // setting shows that the handler itself ignores the click in auto mode.
        home.findViewById(R.id.img_current_screen_orientation).performClick();
        assertTrue(AppSettings.isPortrait());
    }

    @Test
    public void deepLinkOpensItsScreenAndCloses() {
        // The link must resolve to SchemeFilterActivity through its BROWSABLE filter; that screen
        // then starts SettingActivity and finishes.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("recorder://app/act/setting"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SchemeFilterActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SchemeFilterActivity filter = Robolectric.buildActivity(SchemeFilterActivity.class, link).setup().get();
        idle(100);
        nextActivity(SettingActivity.class);
        assertTrue(filter.isFinishing());
    }
}
