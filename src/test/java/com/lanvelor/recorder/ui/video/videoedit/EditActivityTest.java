/*
 * Runs the video editor under Robolectric on files the test writes itself, and feed tells the
 * shadow media retriever and extractor what each file holds. A file's tracks are built from
 * PICTURE and optionally SOUND or VOICE. Because the three arrays differ in length, an output
 * file's size shows which tracks went into it. Delayed main-thread work runs as TICK advances the
 * looper, and each wait passes TICK to Backend.await. Every path the editor writes must be fed
 * before the editor reads it again, which is why feed recurs after each cut and each recording.
 */
package com.lanvelor.recorder.ui.video.videoedit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvelor.recorder.Backend;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.component.task.AudioSetting;
import com.lanvelor.recorder.ui.home.HomeActivity;
import com.lanvelor.recorder.ui.video.viedolist.VideoListFragment;
import com.lorsalix.apollo.core.Apollo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tutu.AppSettings;
import tutu.EditProgressEvent;
import tutu.EventNames;
import tutu.PrefStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Sample payloads of 300, 100 and 70 bytes, and sums of these lengths, such as 300 + 100 =
     * 400, identify an output's tracks.
     */
    private static final byte[] PICTURE = new byte[300];
    private static final byte[] SOUND = new byte[100];
    private static final byte[] VOICE = new byte[70];

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * What a device's media classes report for a 10 s mp4 with a picture and a sound track.
     */
    private static void feed(String path) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        DataSource source = DataSource.toDataSource(path);
        // Each track added here gives its byte array as sample data when the editor extracts that
        // track, keyed by the path's DataSource.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720), PICTURE);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), SOUND);
    }

    /**
     * Advances the main looper's clock by 50 ms and is handed to Backend.await so that delayed
     * main-thread work runs during a wait.
     */
    private static final Runnable TICK = () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

    private static String describe(Activity activity) {
        return ((TextView) activity.findViewById(R.id.edit_describe)).getText().toString();
    }

    /**
     * Writes the PICTURE bytes into the original-recordings directory. The file only has to exist,
     * because feed supplies what the media classes report for it.
     */
    private static File video(String name) throws Exception {
        File file = new File(AppSettings.getOriginalDir(), name);
        Files.write(file.toPath(), PICTURE);
        return file;
    }

    @Test
    public void cutsThenSavesIntoTheVideoList() throws Exception {
        feed(video("rec.mp4").getAbsolutePath());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.rl_video_list);
        // The video list fills once it finds the single recording.
        Backend.await(() -> list.getChildCount() == 1, TICK);
        list.getChildAt(0).findViewById(R.id.rl_video_info).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        // Tapping the row's info area opens the editor for a result under the list fragment's edit
        // request code.
        assertEquals(VideoListFragment.RESULET_FROM_EDIT, edit.requestCode);

        EditActivity activity = Robolectric.buildActivity(EditActivity.class, edit.intent).setup().get();
        List<Object> progress = new CopyOnWriteArrayList<>();
        // Progress events may arrive on another thread, hence the copy-on-write list that is read
        // after the cut.
        Apollo.toFlowable(new String[]{EventNames.uiCutProgressUpdateEvent}).subscribe(progress::add);
        int width = activity.previewLayout.getWidth();
        // Pressing at the right edge and moving to 60% of the width drags the end handle, so the
        // end fraction becomes 0.6.
        activity.previewLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width, 10, 0));
        activity.previewLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, width * 0.6f, 10, 0));
        assertEquals(0.6f, activity.previewLayout.getEndFraction(), 0.01f);
        activity.findViewById(R.id.btn_cut).performClick();
        Backend.await(() -> describe(activity).equals("剪切完成"), TICK);
        // The last progress event must report 100 percent.
        assertEquals(100f, progress.get(progress.size() - 1));
        // the shadow extractor times every sample at 0 s, so the range keeps them all
        File cut = new File(AppSettings.getEditDir()).listFiles()[0];
        // Both tracks stay, so the cut holds 300 + 100 = 400 bytes.
        assertEquals(PICTURE.length + SOUND.length, cut.length());

        // The cut file is fed so that saving can read it as a video.
        feed(cut.getAbsolutePath());
        activity.findViewById(R.id.btn_edit_save).performClick();
        Backend.await(activity::isFinishing, TICK);
        Intent result = shadowOf(activity).getResultIntent();
        String saved = result.getStringExtra("filepath");
        assertEquals(PICTURE.length + SOUND.length, new File(saved).length());
        // After saving, the cut file in the edit directory no longer exists.
        assertFalse(cut.exists());

        feed(saved);
        // Handing the editor's result to the home screen adds the saved file as a second row and
        // stores its path under inputVideo0.
        shadowOf(home).receiveResult(edit.intent, shadowOf(activity).getResultCode(), result);
        Backend.await(() -> list.getAdapter().getItemCount() == 2, TICK);
        assertEquals(saved, PrefStore.getString("inputVideo0", ""));
    }

    @Test
    public void aFailedCutKeepsTheVideoAndBackDropsTheEdit() throws Exception {
        // broken.mp4 is never fed, so the media classes report nothing for it and the cut fails.
        String path = video("broken.mp4").getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("filepath", path);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_cut).performClick();
        Backend.await(() -> describe(activity).equals("剪切失败"), TICK);
        // After the failure the player still shows the original file.
        assertEquals(path, shadowOf(activity.videoView).getVideoPath());

        activity.findViewById(R.id.btn_edit_back).performClick();
        // lets ButterKnife take clicks again (its debounce is static)
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The edit directory is left empty.
        assertEquals(0, new File(AppSettings.getEditDir()).listFiles().length);
    }

    @Test
    public void savesTheRecordedVoiceInPlaceOfTheVideosSound() throws Exception {
        // Recording needs the microphone permission, which is granted to the application up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String path = video("talk.mp4").getAbsolutePath();
        feed(path);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("filepath", path);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        View record = activity.findViewById(R.id.btn_record_voice);
        record.performClick();
        // The first tap starts recording, and the looper is idled so ButterKnife's static debounce
        // ends before the second tap stops it.
        shadowOf(Looper.getMainLooper()).idle();
        record.performClick();
        Backend.await(() -> describe(activity).equals("配音已更新"), TICK);
        // The recording is the first audio setting, and its file is given a mono VOICE track so
        // that later steps can read it.
        AudioSetting clip = activity.getAudioSettings().get(0);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.path), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), VOICE);

        activity.findViewById(R.id.btn_adjust_voice).performClick();
        Backend.await(() -> describe(activity).equals("配音已更新"), TICK);
        // Adjusting the voice leaves track_ files in the audio directory. Sorting them by path and
        // taking the last picks one, which must hold exactly the 70 VOICE bytes.
        File[] tracks = new File(AppSettings.getAudioDir()).listFiles((dir, name) -> name.startsWith("track_"));
        Arrays.sort(tracks);
        File track = tracks[tracks.length - 1];
        assertEquals(VOICE.length, track.length());
        // The track is fed too, so that saving can read it.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(track.getAbsolutePath()), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), VOICE);
        activity.findViewById(R.id.btn_edit_save).performClick();
        Backend.await(activity::isFinishing, TICK);
        // The saved video keeps the picture and takes the voice in place of the sound, giving 300
        // + 70 = 370 bytes with the 100 SOUND bytes gone.
        assertEquals(PICTURE.length + VOICE.length, new File(shadowOf(activity).getResultIntent().getStringExtra("filepath")).length());
        // The raw recording is deleted once the edit is saved.
        assertFalse(new File(clip.path).exists());
    }

    @Test
    public void editPercentIsTheShareDone() {
        EditPresenter presenter = new EditPresenter();
        // updateEditPercent is done over total times 100, so 2500 of 10000 gives 25.
        assertEquals(25f, presenter.updateEditPercent(new EditProgressEvent<>(2500, 10000)), 0.01f);
        assertEquals(100f, presenter.updateEditPercent(new EditProgressEvent<>(10000, 10000)), 0.01f);
        // Progress past the total is capped at 100, and a total of 0 yields 0 instead of a
        // division result.
        assertEquals(100f, presenter.updateEditPercent(new EditProgressEvent<>(10400, 10000)), 0.01f);
        assertEquals(0f, presenter.updateEditPercent(new EditProgressEvent<>(0, 0)), 0.01f);
    }
}
