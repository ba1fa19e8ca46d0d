package com.lanvelor.recorder.ui.video.videoupload;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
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

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.Random;

import server.Server;
import tutu.AppSettings;
import tutu.ChunkRequestBody;
import tutu.PrefStore;

import static org.junit.Assert.assertArrayEquals;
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
        server.stop();
    }

    /** Opens the picker from the row (once its list is loaded), picks {@code name} and hands the result back. */
    private void choose(UploadActivity act, int row, String name) throws Exception {
        Intent[] open = new Intent[1];
        Backend.await(() -> {
            act.findViewById(row).performClick();
            return (open[0] = shadowOf(act).getNextStartedActivity()) != null;
        });
        UploadSelectActivity select = Robolectric.buildActivity(UploadSelectActivity.class, open[0]).setup().get();
        ListView list = select.findViewById(R.id.list_view_select);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        select.findViewById(R.id.tv_upload_select_finish).performClick();
        shadowOf(act).receiveResult(open[0], shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void sharedRowIsUploadedInChunksWithFrameCoverTitleGameAndTag() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.out.println("STEP 1 " + System.currentTimeMillis());
        String path = AppSettings.getOriginalDir() + "rec1.mp4";
        System.out.println("STEP 2 " + System.currentTimeMillis());
        byte[] bytes = new byte[ChunkRequestBody.CHUNK_SIZE * 2 + 1000];
        System.out.println("STEP 3 " + System.currentTimeMillis());
        new Random(7).nextBytes(bytes);
        System.out.println("STEP 4 " + System.currentTimeMillis());
        Files.write(Paths.get(path), bytes);
        System.out.println("STEP 5 " + System.currentTimeMillis());
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        System.out.println("STEP 6 " + System.currentTimeMillis());
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        System.out.println("STEP 7 " + System.currentTimeMillis());
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        System.out.println("STEP 8 " + System.currentTimeMillis());
        ShadowMediaMetadataRetriever.addFrame(path, 1_000_000L, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        System.out.println("STEP 9 " + System.currentTimeMillis());
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720), new byte[16]);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println("STEP 10 " + System.currentTimeMillis());
        ((BottomBar) home.findViewById(R.id.bottom_bar)).setCurrentItem(1);
        System.out.println("STEP 11 " + System.currentTimeMillis());
        RecyclerView list = home.findViewById(R.id.rl_video_list);
        System.out.println("STEP 12 " + System.currentTimeMillis());
        Backend.await(() -> list.getChildCount() == 1);
        System.out.println("STEP 13 " + System.currentTimeMillis());
        list.getChildAt(0).findViewById(R.id.btn_video_item_share).performClick();
        System.out.println("STEP 14 " + System.currentTimeMillis());
        Intent in = shadowOf(home).getNextStartedActivityForResult().intent;
        System.out.println("STEP 15 " + System.currentTimeMillis());
        UploadActivity act = Robolectric.buildActivity(UploadActivity.class, in).setup().get();
        System.out.println("STEP 16 " + System.currentTimeMillis());

        SeekBar seek = act.findViewById(R.id.seek_bar_get_cover);
        System.out.println("STEP 17 " + System.currentTimeMillis());
        seek.setProgress(1000);
        System.out.println("STEP 18 " + System.currentTimeMillis());
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        System.out.println("STEP 19 " + System.currentTimeMillis());
        Backend.await(() -> ((ImageView) act.findViewById(R.id.img_cover)).getDrawable() != null
                && !act.findViewById(R.id.img_cover_animation).isShown());
        choose(act, R.id.rl_choose_category, "星际远征");
        System.out.println("STEP 20 " + System.currentTimeMillis());
        choose(act, R.id.rl_choose_tip, "搞笑瞬间");
        System.out.println("STEP 21 " + System.currentTimeMillis());
        ((EditText) act.findViewById(R.id.edit_video_title)).setText("一穿三");
        System.out.println("STEP 22 " + System.currentTimeMillis());
        ((EditText) act.findViewById(R.id.edit_input_qq_for_upload)).setText("12345");
        System.out.println("STEP 23 " + System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idle(); // the click debounce of the pickers ends
        act.findViewById(R.id.btn_upload_video).performClick();
        System.out.println("STEP 24 " + System.currentTimeMillis());
        Robolectric.buildService(UploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        System.out.println("STEP 25 " + System.currentTimeMillis());
        Backend.await(act::isFinishing);
        System.out.println("STEP 26 " + System.currentTimeMillis());

        assertTrue(((TextView) act.findViewById(R.id.btn_upload_video)).getText().toString().matches("上传中[1-9]\\d%"));
        System.out.println("STEP 27 " + System.currentTimeMillis());
        Map<String, Object> up = server.uploads().get(0);
        System.out.println("STEP 28 " + System.currentTimeMillis());
        assertEquals("一穿三", up.get("video_name"));
        System.out.println("STEP 29 " + System.currentTimeMillis());
        assertEquals("1", up.get("game_id"));
        System.out.println("STEP 30 " + System.currentTimeMillis());
        assertEquals("12", up.get("tag_id"));
        System.out.println("STEP 31 " + System.currentTimeMillis());
        assertTrue(((String) up.get("file_id")).contains("/img/up_"));
        System.out.println("STEP 32 " + System.currentTimeMillis());
        assertArrayEquals(bytes, Files.readAllBytes(Paths.get((String) up.get("file"))));
        System.out.println("STEP 33 " + System.currentTimeMillis());
        assertEquals("搞笑瞬间", AppSettings.getRecentUploadGameTag());
        System.out.println("STEP 34 " + System.currentTimeMillis());

        shadowOf(home).receiveResult(in, shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
        System.out.println("STEP 35 " + System.currentTimeMillis());
        View label = list.getChildAt(0).findViewById(R.id.tv_video_is_upload);
        System.out.println("STEP 36 " + System.currentTimeMillis());
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return label.isShown();
        });
        System.out.println("STEP 37 " + System.currentTimeMillis());
    }
}
