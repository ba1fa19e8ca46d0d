package com.lanvelor.recorder.ui.video.videoupload;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvelor.recorder.Backend;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.model.bizservice.video.uploadfile.UploadService;
import com.lanvelor.recorder.ui.video.videoupload.upload.UploadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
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
    public void uploadsVideoInChunksWithFrameCoverTitleGameAndTag() throws Exception {
        File video = new File(app.getFilesDir(), "rec1.mp4");
        byte[] bytes = new byte[ChunkRequestBody.CHUNK_SIZE * 2 + 1000];
        new Random(7).nextBytes(bytes);
        Files.write(video.toPath(), bytes);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1_000_000L, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        Intent in = new Intent(app, UploadActivity.class).putExtra("filepath", video.getPath())
                .putExtra("index", 4).putExtra("duration", 3000L);
        UploadActivity act = Robolectric.buildActivity(UploadActivity.class, in).setup().get();

        System.out.println("T built " + System.currentTimeMillis());
        SeekBar seek = act.findViewById(R.id.seek_bar_get_cover);
        seek.setProgress(1000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Backend.await(() -> ((ImageView) act.findViewById(R.id.img_cover)).getDrawable() != null
                && !act.findViewById(R.id.img_cover_animation).isShown());
        choose(act, R.id.rl_choose_category, "星际远征");
        choose(act, R.id.rl_choose_tip, "搞笑瞬间");
        ((EditText) act.findViewById(R.id.edit_video_title)).setText("一穿三");
        ((EditText) act.findViewById(R.id.edit_input_qq_for_upload)).setText("12345");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("T click " + System.currentTimeMillis());
        act.findViewById(R.id.btn_upload_video).performClick();
        System.out.println("TOAST1 " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        Intent start = shadowOf(app).getNextStartedService(); System.out.println("START " + start + " " + start.getExtras());
        Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);
        try { Backend.await(act::isFinishing); } finally { System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); }

        assertTrue(((TextView) act.findViewById(R.id.btn_upload_video)).getText().toString().matches("上传中[1-9]\\d%"));
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(4, shadowOf(act).getResultIntent().getIntExtra("index", 0));
        Map<String, Object> up = server.uploads().get(0);
        assertEquals("一穿三", up.get("video_name"));
        assertEquals("1", up.get("game_id"));
        assertEquals("12", up.get("tag_id"));
        assertTrue(((String) up.get("file_id")).contains("/img/up_"));
        assertArrayEquals(bytes, Files.readAllBytes(Paths.get((String) up.get("file"))));
        // the row of rec1.mp4 reads its URL to show as uploaded
        assertEquals(shadowOf(act).getResultIntent().getStringExtra("url"), PrefStore.getString("rec1.mp4", ""));
        assertEquals("搞笑瞬间", AppSettings.getRecentUploadGameTag());
    }
}
