/*
 * Covers the upload form under Robolectric with a local backend and a login token set before each
 * test. The form can take its cover from a video frame or a gallery picture, chooses category and
 * tag through UploadSelectActivity, and sends the upload through UploadService, which the test
 * creates and drives by hand. Native graphics mode gives real bitmaps, so decoded PNG sizes and
 * frame sizes can be told apart. The second test counts RxJava io threads to check that repeated
 * cover work reuses pooled workers instead of piling up new ones.
 */
package com.lanvelor.recorder.ui.video.videoupload;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvelor.recorder.Backend;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.model.bizservice.video.uploadfile.UploadService;
import com.lanvelor.recorder.ui.home.HomeActivity;
import com.lanvelor.recorder.ui.video.videoupload.upload.UploadActivity;
import com.lanvelor.recorder.widget.bottombar.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import server.Server;
import tutu.AppSettings;
import tutu.PrefStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        PrefStore.putString("token", "tk-upload");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce is static: let it end
        server.stop();
    }

    /** Opens the picker once its list is loaded, picks {@code name} and hands the result back. */
    private void choose(UploadActivity act, int row, String name) throws Exception {
        // Each poll clicks the row again until an intent shows up among started activities. The
        // one-element array lets the lambda hand that intent out.
        Intent[] open = new Intent[1];
        Backend.await(() -> {
            act.findViewById(row).performClick();
            return (open[0] = shadowOf(act).getNextStartedActivity()) != null;
        });
        // The picker is built from the captured intent, so it gets whatever extras the form sent.
        UploadSelectActivity select = Robolectric.buildActivity(UploadSelectActivity.class, open[0]).setup().get();
        ListView list = select.findViewById(R.id.list_view_select);
        // Every row whose item equals name is clicked through a fresh view from the adapter, and
        // with no match no row is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        select.findViewById(R.id.tv_upload_select_finish).performClick();
        // The picker's result code and intent go back to the form as if its startActivityForResult
        // had returned.
        shadowOf(act).receiveResult(open[0], shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void sharedRowIsUploadedWithFrameCoverTitleGameAndTag() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = AppSettings.getOriginalDir() + "rec1.mp4";
        Files.write(Paths.get(path), new byte[3000]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        // One frame is registered at 1 s (1,000,000 µs), matching the seek to 1000 below, and it
        // is 64 pixels wide.
        ShadowMediaMetadataRetriever.addFrame(path, 1_000_000L, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720), new byte[16]);
        // Item 1 of the bottom bar holds the video list searched next.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomBar) home.findViewById(R.id.bottom_bar)).setCurrentItem(1);
        RecyclerView list = home.findViewById(R.id.rl_video_list);
        Backend.await(() -> list.getChildCount() == 1);
        // The row's share button opens the upload form.
        list.getChildAt(0).findViewById(R.id.btn_video_item_share).performClick();
        // taken off the started list, so that choose() finds the pickers alone there
        Intent in = shadowOf(home).getNextStartedActivity();
        UploadActivity act = Robolectric.buildActivity(UploadActivity.class, in).setup().get();

        SeekBar seek = act.findViewById(R.id.seek_bar_get_cover);
        // Seeking to 1000 and ending the drag asks for the frame at 1 s. The cover is ready once
        // the image is set and the loading animation is hidden.
        seek.setProgress(1000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Backend.await(() -> ((ImageView) act.findViewById(R.id.img_cover)).getDrawable() != null
                && !act.findViewById(R.id.img_cover_animation).isShown());
        // 本地上传: a picture from the gallery replaces the frame cover
        File picture = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 400 x 300 PNG, which the native graphics mode lets the form decode.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        act.findViewById(R.id.btn_upload_native_file).performClick();
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The gallery picture is 400 pixels wide, so a width above 64 shows it replaced the frame.
        Backend.await(() -> ((BitmapDrawable) ((ImageView) act.findViewById(R.id.img_cover)).getDrawable()).getBitmap().getWidth() > 64
                && !act.findViewById(R.id.img_cover_animation).isShown());
        // Category and tag are chosen by the names shown in the picker list.
        choose(act, R.id.rl_choose_category, "星际远征");
        choose(act, R.id.rl_choose_tip, "搞笑瞬间");
        ((EditText) act.findViewById(R.id.edit_video_title)).setText("漂移v2.0精选");
        ((EditText) act.findViewById(R.id.edit_input_qq_for_upload)).setText("12345");
        shadowOf(Looper.getMainLooper()).idle(); // the click debounce of the pickers ends
        // Tapping upload asks for UploadService. The test builds that service from the started
        // intent and runs one start command itself.
        act.findViewById(R.id.btn_upload_video).performClick();
        Robolectric.buildService(UploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Backend.await(act::isFinishing);

        // While finishing, the button still reads 上传中 followed by a percentage.
        assertTrue(((TextView) act.findViewById(R.id.btn_upload_video)).getText().toString().matches("上传中\\d+%"));
        Map<String, Object> up = server.uploads().get(0);
        assertEquals("漂移v2.0精选", up.get("video_name"));
        // The chosen category arrives as game_id 1, next to the title sent as video_name.
        assertEquals("1", up.get("game_id"));
        assertTrue(((String) up.get("file_id")).contains("/img/up_2."));
        // The stored file has the 3000 bytes written above, so the whole video was sent.
        assertEquals(3000, new File((String) up.get("file")).length());
        // The chosen tag is kept as the recent upload tag.
        assertEquals("搞笑瞬间", AppSettings.getRecentUploadGameTag());

        // Handing the form's result back to the home screen marks the row as uploaded, and the
        // wait advances the looper by 100 ms per step.
        shadowOf(home).receiveResult(in, shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
        View label = list.getChildAt(0).findViewById(R.id.tv_video_is_upload);
        Backend.await(label::isShown, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
    }

    @Test
    public void coverFramesAndPicturesGiveTheirIoThreadsBack() throws Exception {
        // The file sits in app storage, and the form is opened straight from an intent with its
        // path and a 3000 ms duration, without the home list.
        String path = new File(app.getFilesDir(), "rec2.mp4").getPath();
        Files.write(Paths.get(path), new byte[3000]);
        // Registers frames at 0, 1 and 2 s, keyed in microseconds as ms * 1000.
        for (long ms = 0; ms <= 2000; ms += 1000) {
            ShadowMediaMetadataRetriever.addFrame(path, ms * 1000, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        }
        File picture = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UploadActivity act = Robolectric.buildActivity(UploadActivity.class,
                new Intent().putExtra("filepath", path).putExtra("duration", 3000L)).setup().get();
        SeekBar seek = act.findViewById(R.id.seek_bar_get_cover);
        ImageView cover = act.findViewById(R.id.img_cover);
        Bitmap[] shown = {null};
        int before = 0;
        // the frame at 0 s that the screen opens with, then frames at 1 s, 2 s, 0 s between pictures
        for (int i = -1; i < 6; i++) {
            // i = -1 only waits for the opening frame. Even i seek to 1000 * ((i / 2 + 1) % 3),
            // which is 1000, 2000 and then 0 for i = 0, 2 and 4, and odd i pick the 40 x 30
            // picture.
            if (i >= 0 && i % 2 == 0) {
                seek.setProgress(1000 * ((i / 2 + 1) % 3));
                shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
            } else if (i >= 0) {
                act.findViewById(R.id.btn_upload_native_file).performClick();
                shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            }
            // Each step waits for a bitmap other than the last one shown, so a pick that changed
            // nothing keeps the wait going.
            Backend.await(() -> cover.getDrawable() != null && ((BitmapDrawable) cover.getDrawable()).getBitmap() != shown[0]
                    && !act.findViewById(R.id.img_cover_animation).isShown());
            shown[0] = ((BitmapDrawable) cover.getDrawable()).getBitmap();
            // The io thread count is taken once, after the opening frame, as the baseline.
            before = i < 0 ? ioThreads() : before;
        }
        // each pick's worker goes back to the pool and serves the next one
        assertTrue(ioThreads() - before <= 2);
    }

    /**
     * Counts live threads whose names start with RxCachedThreadScheduler, the prefix RxJava gives
     * its io scheduler workers.
     */
    private static int ioThreads() {
        return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("RxCachedThreadScheduler")).count();
    }
}
