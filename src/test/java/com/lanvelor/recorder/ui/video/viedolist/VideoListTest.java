/*
 * Robolectric tests that drive the video list in HomeActivity through its own buttons, popups,
 * dialogs and file picker, then check the rows, the files on disk, PrefStore entries and toasts.
 * Each test first calls open (or show) to create clips and build the activity, which sets the
 * shared dir, home and list fields that name, rename and pick then read. Clips are three-byte
 * files whose duration, size and tracks come from the Robolectric media shadows, keyed by path.
 * Because loading, renaming and importing finish off the main thread, every check after an action
 * waits through Backend.await with TICK instead of asserting at once.
 */
package com.lanvelor.recorder.ui.video.viedolist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvelor.recorder.Backend;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.ui.home.HomeActivity;
import com.lanvelor.recorder.widget.bottombar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import tutu.AppSettings;
import tutu.PrefStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * Folder of the listed clips, set by open; null in a test that only calls show.
     */
    private File dir;
    /**
     * Set by each show call, so after a reload it points at the new activity.
     */
    private HomeActivity home;
    private RecyclerView list;

    /** A clip as the device's media readers would report it. */
    private static File clip(File folder, String name, long modified) throws Exception {
        File f = new File(folder, name);
        // Creates the folder first, since FileOutputStream cannot create a file whose parent
        // folder does not exist.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The modified time decides row order: in every test the newest clip is row 0.
        f.setLastModified(modified);
        return meta(f);
    }

    /** What the device's media readers report for a clip, under its path (a renamed one too). */
    private static File meta(File f) {
        // The metadata is registered under the exact path, so a renamed file reports nothing until
        // meta is called for its new path (see the reload in the first test).
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // Each call adds one more track for the path; a test that adds an audio track before
        // calling clip makes audio the first track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(f.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280), new byte[16]);
        return f;
    }

    /** Runs the main looper, its clock included, while the list's worker threads finish. */
    private static final Runnable TICK = () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

    private String name(int row) {
        // Rows are the RecyclerView's laid-out children, so row 0 is the top visible item.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_video_name)).getText().toString();
    }

    private void open(String... names) throws Exception {
        // Storage is marked mounted before any clip is written or the activity reads the folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(AppSettings.getOriginalDir());
        // Each clip gets 60 s more than the one before: for ("a1", "a2") a1 gets 1700000060000 and
        // a2 1700000120000, so the last name is row 0.
        long t = 1700000000000L;
        for (String n : names) {
            clip(dir, n, t += 60000);
        }
        show(names.length);
    }

    private void show(int rows) throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomBar) home.findViewById(R.id.bottom_bar)).setCurrentItem(1);
        list = home.findViewById(R.id.rl_video_list);
        // The wait needs the adapter set and the exact row count, so a list still loading with
        // fewer rows does not pass.
        Backend.await(() -> list.getAdapter() != null && list.getChildCount() == rows, TICK);
    }

    private void rename(int row, String typed) {
        list.getChildAt(row).findViewById(R.id.btn_video_item_more).performClick();
        // The rename item belongs to the popup that the row's more button just opened, taken as
        // the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_rename_video).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tv_new_name)).setText(typed);
        // Commit runs even for text the screen refuses, so callers check a toast or the file on
        // disk afterwards.
        dialog.findViewById(R.id.btn_commit).performClick();
    }

    private void pick(File file) throws Exception {
        home.findViewById(R.id.tv_input_file).performClick();
        // Takes the picker intent the input button started and answers it with a file Uri, as a
        // picker would.
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void listsRenamesDeletesAndImports() throws Exception {
        // Marks a2 as uploaded under its name, so the upload mark must follow it through both
        // renames.
        PrefStore.putString("a2.mp4", "http://localhost/media/7.mp4"); // uploaded before
        open("a1.mp4", "a2.mp4");
        assertEquals("a2.mp4", name(0));
        assertEquals("a1.mp4", name(1));
        assertEquals("视频(2)", ((TextView) home.findViewById(R.id.tv_home_title)).getText().toString());

        // Row 0 is a2; the expected name shows the space and "!" dropped and ".mp4" added.
        rename(0, "新 名字!");
        Backend.await(() -> "新名字.mp4".equals(name(0)), TICK);
        assertTrue(new File(dir, "新名字.mp4").exists());

        list.getChildAt(1).findViewById(R.id.btn_video_item_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete_video).performClick();
        // The delete only happens after the confirm dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        Backend.await(() -> list.getChildCount() == 1, TICK);
        assertFalse(new File(dir, "a1.mp4").exists());

        // The import lives outside dir, and its later time (1800000000000) puts it at row 0 above
        // the renamed a2.
        File outside = clip(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "a3.mp4", 1800000000000L);
        pick(outside);
        Backend.await(() -> list.getChildCount() == 2 && "a3.mp4".equals(name(0)), TICK);
        // Importing records the count and the path of each imported file in PrefStore.
        assertEquals(1, PrefStore.getInt("inputVideoSize", 0));
        assertEquals(outside.getPath(), PrefStore.getString("inputVideo0", ""));

        rename(1, "银河"); // the row below the import renames its own file
        Backend.await(() -> "银河.mp4".equals(name(1)), TICK);
        assertTrue(new File(dir, "银河.mp4").exists() && outside.exists());
        // The import is renamed in its own folder, not copied into dir, so its metadata is
        // registered there below.
        rename(0, "航拍");
        Backend.await(() -> "航拍.mp4".equals(name(0)), TICK);
        meta(new File(dir, "银河.mp4"));
        meta(new File(outside.getParent(), "航拍.mp4"));
        show(2); // a reload keeps the renamed import and the upload mark
        assertEquals("航拍.mp4", name(0));
        assertTrue(list.getChildAt(1).findViewById(R.id.tv_video_is_upload).isShown());
    }

    @Test
    public void refusesEmptyAndIllegalNamesAndDuplicateImports() throws Exception {
        open("b1.mp4");
        rename(0, "");
        assertEquals("视频名称不能为空", ShadowToast.getTextOfLatestToast());
        rename(0, "!?.");
        assertEquals("视频名称含有非法字符", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "b1.mp4").exists());

        pick(new File(dir, "b1.mp4"));
        // The duplicate check finishes off the main thread, hence the wait for the toast rather
        // than a direct assert.
        Backend.await(() -> "该视频已存在列表中".equals(ShadowToast.getTextOfLatestToast()), TICK);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void refusesRenameOntoAnotherVideo() throws Exception {
        open("e1.mp4", "e2.mp4");
        // e2 is newer and so is row 0; the rename is refused and e2.mp4 is left in place.
        rename(0, "e1"); // e2 onto e1's name
        assertTrue(new File(dir, "e2.mp4").exists());
    }

    @Test
    public void importsVideoWhoseFirstTrackIsAudio() throws Exception {
        // Turns the sound setting off before the activity is built.
        AppSettings.setAddAudio(false); // the sound setting off
        open("f1.mp4");
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "f2.mp4");
        // Registered before clip adds the video track, so the extractor lists the audio track
        // first; the import must still add a row.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(f.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), new byte[16]);
        pick(clip(f.getParentFile(), f.getName(), 1800000000000L));
        Backend.await(() -> list.getChildCount() == 2, TICK);
    }

    @Test
    public void deletesTheChosenRowWhenAVideoArrivesBeforeTheConfirm() throws Exception {
        open("c1.mp4", "c2.mp4"); // c1 is row 1
        list.getChildAt(1).findViewById(R.id.btn_video_item_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete_video).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The import arrives at row 0 while the dialog is open, pushing c1 from row 1 to row 2.
        pick(clip(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "c3.mp4", 1800000000000L));
        Backend.await(() -> list.getChildCount() == 3, TICK);
        confirm.findViewById(R.id.btn_dialog_positive).performClick();
        Backend.await(() -> list.getChildCount() == 2, TICK);
        // The confirm still deletes c1, the row that was chosen, not whatever now sits at row 1.
        assertTrue(new File(dir, "c2.mp4").exists() && !new File(dir, "c1.mp4").exists());
    }
}
