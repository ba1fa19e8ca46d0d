/*
 * Runs video uploads in the background. Each start intent brings a FileInfo, and an UploadTask
 * queued on one worker thread sends the file chunk by chunk, reading the server's envelope after
 * each chunk. A static map keeps the next chunk per gguid, so a re-upload intent resumes where an
 * earlier run stopped, and allowUpload lets another thread cancel between chunks. The notification
 * appears only for uploads started while fromSpecialUpload was set.
 */
package com.lanvelor.recorder.model.bizservice.video.uploadfile;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvelor.recorder.model.http.response.ApiHttpResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;
import tutu.ApiClient;
import tutu.AppConstants;
import tutu.ChunkRequestBody;
import tutu.PrefStore;
import tutu.UploadManager;
import tutu.UserPrefs;

/**
 * Uploads a video one chunk per request, one upload at a time. Progress, finish and error go out
 * as broadcasts to this app only, each with the upload's "gguid": ACTION_UPDATE ("chunkIntent":
 * ChunkInfo), ACTION_FINISH ("url") and ACTION_ERROR ("msg").
 */
public class UploadService extends Service {
    /**
     * Any action other than START_REUPLOAD, this one included, starts at chunk 0.
     */
    public static final String ACTION_START_UPLOAD = "START_UPLOAD";
    public static final String ACTION_START_REUPLOAD = "START_REUPLOAD";
    public static final String ACTION_UPDATE = "ACTION_UPDATE";
    public static final String ACTION_FINISH = "ACTION_FINISH";
    public static final String ACTION_ERROR = "ACTION_ERROR";
    private static final String CHANNEL_ID = "upload";
    private static final int NOTIFICATION_ID = 303;

    /**
     * 活动页上传：进度同时显示在通知栏（上传界面可以隐藏）
     */
    public static boolean fromSpecialUpload;
    /**
     * 取消上传时置为false，上传在两块之间停止
     */
    public static volatile boolean allowUpload = true;
    /**
     * gguid → the next chunk to send; a re-upload under the same gguid goes on from there.
     */
    private static final Map<String, Integer> nextChunks = new ConcurrentHashMap<>();

    /**
     * One thread, so queued uploads run one after another and the resume map is written by one
     * task at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Registers a receiver of this app's own broadcasts only: not exported from SDK 33 on, and
     * before that open only to senders holding the app's signature permission.
     */
    public static void registerNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Older versions have no not-exported flag, so the receiver instead requires senders
            // to hold this permission.
            context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.UPLOAD_STATE", null);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "视频上传", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
        // fromSpecialUpload is read now and kept in the task, so changing it later does not affect
        // uploads already queued.
        executor.execute(new UploadTask(fileInfo, ACTION_START_REUPLOAD.equals(intent.getAction()),
                fromSpecialUpload, startId));
        // The service is not restarted if the process is killed; an unfinished upload needs a new
        // start intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    private class UploadTask implements Runnable {
        private final FileInfo fileInfo;
        private final boolean resume;
        private final boolean notify;
        private final int startId;

        UploadTask(FileInfo fileInfo, boolean resume, boolean notify, int startId) {
            this.fileInfo = fileInfo;
            this.resume = resume;
            this.notify = notify;
            this.startId = startId;
        }

        @Override
        public void run() {
            try {
                upload();
            } catch (Exception e) {
                // Network and parse failures end here, and nextChunks is left as it was, so a
                // re-upload resumes after the last accepted chunk.
                onError(String.valueOf(e.getMessage()));
            }
            // stopSelf with this startId stops the service only if no later start has arrived, so
            // queued uploads keep it alive.
            stopSelf(startId);
        }

        private void upload() throws Exception {
            File file = new File(fileInfo.getFilePath());
            // Ceiling division: a length of 2.5 × CHUNK_SIZE gives 3 chunks, and length 0 still
            // gives 1; a file that is not chunked goes in one request.
            final int chunks = fileInfo.isChunk() ? (int) Math.max(1,
                    (fileInfo.getFileLength() + ChunkRequestBody.CHUNK_SIZE - 1) / ChunkRequestBody.CHUNK_SIZE) : 1;
            String gguid = fileInfo.getGguid();
            Integer next = nextChunks.get(gguid);
            // A resume point is used only for a re-upload; a fresh upload overwrites it as its
            // chunks succeed.
            int start = resume && next != null ? next : 0;
            HashMap<String, String> params = fileInfo.toParams(UserPrefs.getToken());
            // The params map is built once and reused; only "chunk" changes from one request to
            // the next.
            params.put("chunks", String.valueOf(chunks));
            ApiClient client = ApiClient.getInstance();
            String url = client.getBaseUrl() + AppConstants.uploadChunkPath;
            for (int i = start; i < chunks; i++) {
                // Checked before each chunk, so a cancel never cuts a request in the middle, and
                // the resume point stays for a later re-upload.
                if (!allowUpload) {
                    notifyUpload("已取消上传", 0, 0);
                    return;
                }
                final int chunk = i;
                // An array so the anonymous callback can add to it. It restarts at 0 for each
                // chunk, so progress is counted per chunk, not per file.
                final long[] sent = {0};
                params.put("chunk", String.valueOf(i));
                UploadManager.ProgressCallback callback = new UploadManager.ProgressCallback() {
                    @Override
                    public void onProgress(int size) {
                        sent[0] += size;
                        send(new Intent(ACTION_UPDATE).putExtra("chunkIntent", new ChunkInfo(chunk, chunks, sent[0])));
                    }
                };
                ApiHttpResponse<Map<String, String>> answer;
                // try-with-resources closes the response and its body even if reading or parsing
                // throws.
                try (Response response = client.getHttpClient().newCall(UploadManager.getInstance()
                        .buildUploadRequest(url, params, chunks, i, file, callback)).execute()) {
                    answer = new Gson().fromJson(response.body().string(),
                            new TypeToken<ApiHttpResponse<Map<String, String>>>() { }.getType());
                }
                if (answer.getCode() != 1) {
                    // refused: a later re-upload under this gguid starts over
                    nextChunks.remove(gguid);
                    onError(answer.getMsg());
                    return;
                }
                // Recorded before the branch, so a failure on a later chunk resumes after this
                // one.
                nextChunks.put(gguid, i + 1);
                if (i + 1 < chunks) {
                    // Multiplying first keeps integer division from dropping to 0: with 4 chunks,
                    // after chunk index 1 this shows 2 * 100 / 4 = 50%.
                    notifyUpload("视频上传中" + (i + 1) * 100 / chunks + "%", chunks, i + 1);
                } else {
                    nextChunks.remove(gguid);
                    String videoUrl = answer.getData().get("url");
                    // the video list marks a file as uploaded by its URL stored under the file's name
                    PrefStore.putString(file.getName(), videoUrl);
                    send(new Intent(ACTION_FINISH).putExtra("url", videoUrl));
                    notifyUpload("上传成功，请到活动页查看", 0, 0);
                }
            }
        }

        private void onError(String msg) {
            send(new Intent(ACTION_ERROR).putExtra("msg", msg));
            notifyUpload("上传失败：" + msg, 0, 0);
        }

        private void notifyUpload(String text, int max, int progress) {
            // Uploads without the notify flag report only through broadcasts.
            if (!notify) {
                return;
            }
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, new NotificationCompat.Builder(UploadService.this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_upload)
                    .setContentTitle("视频上传")
                    .setContentText(text)
                    .setProgress(max, progress, false)
                    .build());
        }

        private void send(Intent intent) {
            // setPackage limits delivery to this app, and every broadcast carries the gguid so
            // receivers can tell uploads apart.
            sendBroadcast(intent.setPackage(getPackageName()).putExtra("gguid", fileInfo.getGguid()));
        }
    }
}
