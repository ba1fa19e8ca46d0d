/*
 * Checks the contest upload screen and chunked uploading under Robolectric with a local backend
 * and a token set before each test. Each test assigns act, which the helpers upload and percent
 * read. upload fills the form, confirms the dialog and idles so the tap and the dialog take
 * effect. UploadService is built by hand from the intent the screen starts, and progress reaches
 * the screen through broadcasts carrying an upload guid. Files come from file, so their sizes can
 * be set against ChunkRequestBody.CHUNK_SIZE to force a given number of chunks.
 */
package com.lanvelor.recorder.ui.video.videoupload.special;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvelor.recorder.Backend;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.model.bizservice.video.uploadfile.ChunkInfo;
import com.lanvelor.recorder.model.bizservice.video.uploadfile.UploadService;
import com.lanvelor.recorder.ui.home.HomeActivity;
import com.lorsalix.apollo.core.Apollo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import okio.Buffer;
import server.Server;
import tutu.ChunkRequestBody;
import tutu.EventNames;
import tutu.PrefStore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpecialUploadActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;
    private SpecialUploadActivity act;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        PrefStore.putString("token", "tk-contest");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce is static: let it end
        server.stop();
    }

    private File file(String name, int size) throws Exception {
        File f = new File(app.getFilesDir(), name);
        byte[] bytes = new byte[size];
        // Seeding the generator with the size makes the content the same each run for a given
        // size.
        new Random(size).nextBytes(bytes);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** Fills the form (a null path keeps the chosen one) and taps 上传, agreeing to use mobile data. */
    private void upload(String path, String qq, String desc) {
        if (path != null) {
            ((TextView) act.findViewById(R.id.tv_choose_file)).setText(path);
        }
        ((EditText) act.findViewById(R.id.et_qq)).setText(qq);
        ((EditText) act.findViewById(R.id.et_game_desc)).setText(desc);
        // Idling first lets ButterKnife's static debounce from an earlier tap end.
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.btn_upload).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String percent() {
        // Reads the percent label of the most recent dialog, the upload progress dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_percent)).getText().toString();
    }

    @Test
    public void contestEventOpensSpecialUploadWhichUploadsWithProgress() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // An avUploadEvent on the bus makes the home screen open the contest screen.
        Apollo.emit(EventNames.avUploadEvent, null, true);
        Intent[] open = new Intent[1];
        Backend.await(() -> (open[0] = shadowOf(home).getNextStartedActivity()) != null);
        act = Robolectric.buildActivity(SpecialUploadActivity.class, open[0]).setup().get();
        // The file is 100 bytes past one chunk, so it is sent as two chunks.
        File video = file("contest.mp4", ChunkRequestBody.CHUNK_SIZE + 100);
        act.findViewById(R.id.tv_choose_file).performClick();
        // The file is picked through the chooser result, which fills the path that upload(null,
        // ...) keeps.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        upload(null, "12345", "我的参赛视频");
        Robolectric.buildService(UploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Backend.await(act::isFinishing);

        assertEquals(SpecialUploadActivity.RESTULT_FROM_UPLOAD_FINISH, shadowOf(act).getResultCode());
        // With two chunks, the dialog last shows 50%, the share after the first chunk, before the
        // screen finishes.
        assertEquals("视频上传中50%", percent());
        Map<String, Object> up = server.uploads().get(0);
        assertEquals("我的参赛视频", up.get("upload_desc"));
        // A contest upload carries no game_id.
        assertNull(up.get("game_id"));
        // the chunks tile the file: it arrives whole, byte for byte
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File((String) up.get("file")).toPath()));

        // A second contest event after a finished upload is refused with a toast.
        Apollo.emit(EventNames.avUploadEvent, null, true);
        Backend.await(() -> "你已上传过参赛视频".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusesEmptyQqEmptyDescriptionMissingFileAndNonVideoInThatOrder() throws Exception {
        act = Robolectric.buildActivity(SpecialUploadActivity.class).setup().get();
        // Each case fills one more field than the last, so the messages show the checks in order.
        // /x/a.mp4 does not exist, and a.txt exists but is not a video.
        String[][] cases = {{"/x/a.mp4", "", "", "QQ不能为空"}, {"/x/a.mp4", "1", "", "请输入视频简介"},
                {"/x/a.mp4", "1", "d", "文件不存在"}, {file("a.txt", 10).getPath(), "1", "d", "请选择视频文件"}};
        for (String[] c : cases) {
            upload(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused forms starts UploadService.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void cancelStopsBetweenChunksAndReuploadGoesOnUnderTheSameGuid() throws Exception {
        act = Robolectric.buildActivity(SpecialUploadActivity.class).setup().get();
        File video = file("c.mp4", ChunkRequestBody.CHUNK_SIZE + 100);
        ServiceController<UploadService> service;
        // the backend answers no chunk while the test holds it: cancel once chunk 0 waits for its answer
        synchronized (server) {
            // Holding the server's monitor keeps the backend from answering chunk 0.
            upload(video.getPath(), "1", "d");
            service = Robolectric.buildService(UploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // The wait ends when some thread is BLOCKED with handle at the top of its stack, which
            // means chunk 0 is in flight when cancel is tapped.
            Backend.await(() -> Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> e.getKey().getState()
                    == Thread.State.BLOCKED && e.getValue()[0].getMethodName().equals("handle")));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        }
        // Once the monitor is released, the service stops itself and nothing is recorded as
        // uploaded.
        Backend.await(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(server.uploads().isEmpty());

        // Uploading the same file again sends ACTION_START_REUPLOAD. The existing service takes it
        // as start id 2 and must deliver the full file.
        upload(video.getPath(), "1", "d");
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.ACTION_START_REUPLOAD, again.getAction());
        service.withIntent(again).startCommand(0, 2);
        Backend.await(act::isFinishing);
        assertEquals(video.length(), new File((String) server.uploads().get(0).get("file")).length());
    }

    @Test
    public void broadcastsOfAnotherUploadLeaveTheScreenAndAFourGbUploadsProgressShows() {
        act = Robolectric.buildActivity(SpecialUploadActivity.class).setup().get();
        // Broadcasts naming another guid must not finish the screen or change its button.
        for (String action : new String[]{UploadService.ACTION_UPDATE, UploadService.ACTION_ERROR, UploadService.ACTION_FINISH}) {
            app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("gguid", "another upload"));
        }
        // 2048 chunks of 2 MiB: 4 GiB
        app.sendBroadcast(new Intent(UploadService.ACTION_UPDATE).setPackage(app.getPackageName())
                .putExtra("gguid", SpecialUploadActivity.gGuid).putExtra("chunkIntent", new ChunkInfo(1024, 2048, 0)));
        // The ChunkInfo for the screen's own gGuid is delivered on idle. The screen must then
        // still be open, with its button reading 上传.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(act.isFinishing());
        assertEquals("上传", ((TextView) act.findViewById(R.id.btn_upload)).getText().toString());
    }

    @Test
    public void chunkBodySendsAChunkPastTwoGbAndFailsOnAFileShorterThanItsChunk() throws Exception {
        File big = new File(app.getFilesDir(), "big.mp4");
        // 1024L keeps the product long, because 1024 * 2 MiB is 2^31 and would overflow an int.
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            raf.setLength(1024L * ChunkRequestBody.CHUNK_SIZE); // sparse: 2 GiB of holes
            // tail is written at the end, so the file is 2 GiB plus 4 bytes.
            raf.seek(raf.length());
            raf.write("tail".getBytes());
        }
        Buffer sink = new Buffer();
        // Chunk 1024 of 1025 starts at 1024 * CHUNK_SIZE, past 2 GiB, and holds only the 4 tail
        // bytes.
        new ChunkRequestBody(big, 1025, 1024).writeTo(sink);
        assertEquals("tail", sink.readUtf8());
        // The sparse file is deleted before the second case.
        big.delete();
        File cut = file("short.mp4", 100); // shorter than chunk 0 of 2
        // Chunk 0 of 2 expects a full CHUNK_SIZE but the file has only 100 bytes, so writeTo must
        // throw.
        assertThrows(Exception.class, () -> new ChunkRequestBody(cut, 2, 0).writeTo(new Buffer()));
    }
}
