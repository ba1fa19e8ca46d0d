/*
 * Device stand-in (test scope; Robolectric has no screen-capture device). It plays the parts of
 * the phone the app's recorder talks to: grant() is what the system's capture dialog returns on
 * "start now" (the projection token MediaProjectionManager.getMediaProjection reads), and, as a
 * shadow of MediaRecorder that keeps Robolectric's ShadowMediaRecorder, it is the encoder: on
 * stop it leaves the recorded file at the output path, with the metadata and tracks the device's
 * media readers (Robolectric's MediaMetadataRetriever / MediaExtractor shadows) then report.
 * It is registered for every run (robolectric.properties); recordings without the screen as video
 * source (the edit's voice clips) stay as Robolectric's recorder leaves them.
 */
package com.lanvelor.recorder.device;

import android.app.ActivityTaskManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;

@Implements(MediaRecorder.class)
public class ScreenCaptureDevice extends ShadowMediaRecorder {
    private static final byte[] FTYP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    private long stretchStart;
    private long recorded;
    private boolean paused;

    public static Intent grant() {
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Projection());
        return new Intent().putExtras(extras);
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        stretchStart = SystemClock.elapsedRealtime();
    }

    /**
     * Unlike MediaRecorder, which throws IllegalStateException when paused before start(), this
     * stub makes no state check and only banks the time since the last start or resume.
     */
    @Implementation
    protected void pause() {
        recorded += SystemClock.elapsedRealtime() - stretchStart;
        paused = true;
    }

    @Implementation
    protected void resume() {
        stretchStart = SystemClock.elapsedRealtime();
        paused = false;
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (getVideoSource() != MediaRecorder.VideoSource.SURFACE) {
            return;
        }
        long ms = recorded + (paused ? 0 : SystemClock.elapsedRealtime() - stretchStart);
        String path = getOutputPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(FTYP);
            // A real recorder writes encoded frames here; this stub writes only the header bytes
            // followed by zero bytes, one per 10 ms recorded, so a 5000 ms recording gives 500
            // zero bytes after the header.
            out.write(new byte[(int) (ms / 10)]);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        int w = getVideoWidth();
        int h = getVideoHeight();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(w));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(h));
        for (long s = 0; s <= ms / 1000; s++) {
            ShadowMediaMetadataRetriever.addFrame(path, s * 1000000, Bitmap.createBitmap(w / 8, h / 8, Bitmap.Config.ARGB_8888));
        }
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, w, h);
        video.setLong(MediaFormat.KEY_DURATION, ms * 1000);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), video, new byte[4096]);
        if (getAudioEncoder() == MediaRecorder.AudioEncoder.AAC) {
            MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
            audio.setLong(MediaFormat.KEY_DURATION, ms * 1000);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), audio, new byte[1024]);
        }
    }

    /** The system's projection service for one grant. */
    static class Projection extends IMediaProjection.Stub {
        private IMediaProjectionCallback callback;
        private android.app.ActivityOptions.LaunchCookie cookie;
        private int taskId = ActivityTaskManager.INVALID_TASK_ID;

        @Override
        public void start(IMediaProjectionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void stop() throws RemoteException {
            callback.onStop();
        }

        @Override
        public boolean canProjectAudio() {
            return true;
        }

        @Override
        public boolean canProjectVideo() {
            return true;
        }

        @Override
        public boolean canProjectSecureVideo() {
            return false;
        }

        /**
         * The flags come back unchanged, while the system's projection service adjusts them by the
         * projection type.
         */
        @Override
        public int applyVirtualDisplayFlags(int flags) {
            return flags;
        }

        @Override
        public void registerCallback(IMediaProjectionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void unregisterCallback(IMediaProjectionCallback callback) {
            this.callback = null;
        }

        @Override
        public android.app.ActivityOptions.LaunchCookie getLaunchCookie() {
            return cookie;
        }

        @Override
        public int getTaskId() {
            return taskId;
        }

        @Override
        public void setLaunchCookie(android.app.ActivityOptions.LaunchCookie cookie) {
            this.cookie = cookie;
        }

        @Override
        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void notifyVirtualDisplayCreated(int displayId) {
            // The system only logs it.
        }
    }
}
