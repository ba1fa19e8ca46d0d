/*
 * Runs the app from launch to its home screen under Robolectric with native graphics. It starts
 * the local server and builds the welcome guide from the package's launcher intent. It then pages
 * the guide and clicks skip, and builds whichever activity the guide started next. Once that
 * screen's background work has had time to post its results, it prints the screen's texts and
 * saves a PNG of its window.
 */
package com.lanvelor.recorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvelor.recorder.ui.setting.welcome.WelcomeGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): the backend stand-in, then the app as the
 * launcher starts it, through the guide to the home screen; prints the texts on screen and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Server server = Backend.start();
        // The guide gets the same intent the system launcher would send, so its launch path
        // matches a real start.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity guide = Robolectric.buildActivity(WelcomeGuideActivity.class, launch).setup().get();
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2, false);
        // The guide is first paged to index 2, the third page, without a smooth scroll; only then
        // is the skip button clicked.
        guide.findViewById(R.id.btnSkipHome).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        // The class comes from the started intent rather than being fixed, so this builds whatever
        // screen the guide chose; asSubclass throws ClassCastException if that class is not an
        // Activity.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Idle, one second of real time, then idle again: the first pass runs queued main-thread
        // work, the sleep lets worker threads finish, and the second pass delivers what they
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        System.out.println("Screen " + home.getClass().getSimpleName() + ": " + AppStartTest.texts(root, new ArrayList<>()));
        // The bitmap takes the decor view's laid-out size, so the window must already be measured,
        // or createBitmap fails on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // The stream is closed even if compress throws; the target directory must already exist
        // under the working directory.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }
}
