/*
 * Builds a thumbnail strip of the current video, cuts a time range out of it, joins recorded voice
 * clips into one timed track, and saves the final video with picture overlays and a chosen sound
 * track. Each public task goes through start(), which runs the work on an io thread, delivers
 * results to the view on the main thread, and registers the job so cancelEdit can stop it. The
 * tasks share state: video is set by doLoadTask and replaced by each successful cut, and
 * doEditSaveTask reads it. voiceTrack is set when doModifyVoiceTask completes, so that task must
 * finish before a save can use the voice. lastPercent is reset before a cut or save so progress
 * events only rise, and madeFiles collects every intermediate path for deletion.
 */
package com.lanvelor.recorder.ui.video.videoedit;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.view.View;

import com.lanvelor.recorder.base.BasePresenter;
import com.lanvelor.recorder.component.task.AudioSetting;
import com.lanvelor.recorder.widget.WordsLayout;
import com.lorsalix.apollo.core.Apollo;
import com.overlayrender.OverlayRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import tutu.AppSettings;
import tutu.EditProgressEvent;
import tutu.EventNames;

/**
 * Runs the edit screen's jobs on a worker thread with Android's media classes: the frames of the
 * strip (MediaMetadataRetriever), cutting and joining tracks (MediaExtractor + MediaMuxer) and
 * burning words (the overlay renderer). cancelEdit(true) removes every file made for the edit except
 * a saved result.
 */
public class EditPresenter extends BasePresenter<EditContract.View> implements EditContract.Presenter {

    /**
     * Receives the microseconds copied so far in one track, measured from the copy's start time
     * (timeUs - fromUs in copyTrack).
     */
    private interface Progress {
        void on(long doneUs);
    }

    /**
     * Written from the main thread and from worker jobs and iterated by cancelEdit. The
     * copy-on-write list lets that loop run while a job adds a path, without a
     * concurrent-modification failure.
     */
    private final List<String> madeFiles = new CopyOnWriteArrayList<>();
    /**
     * The video being edited: the one loaded, then the result of each cut.
     */
    private String video;
    /**
     * Fractions are multiplied by the duration in cut(). With the defaults 0..1 the whole video is
     * kept; 0.25 of an 8000 ms video gives 2,000,000 us.
     */
    private float cutStart = 0f;
    private float cutEnd = 1f;
    /**
     * The voice clips joined into one track by doModifyVoiceTask, or null.
     */
    private String voiceTrack;
    /**
     * Shared by reportCut and reportSave. Starting at -1 lets the first 0% report through.
     */
    private int lastPercent;

    /**
     * The range the next cut keeps, as fractions of the video.
     */
    public void setCutRange(float start, float end) {
        cutStart = start;
        cutEnd = end;
    }

    @Override
    public float updateEditPercent(EditProgressEvent<Integer, Integer> event) {
        // For example, done 30 of total 120 gives 25. The result is capped at 100, and a total of
        // 0 gives 0 instead of dividing by zero.
        return event.total > 0 ? Math.min(100f, event.done * 100f / event.total) : 0f;
    }

    /**
     * frameCount: how many frames the strip shows.
     */
    @Override
    public void doLoadTask(final int frameCount, final String inputPath) {
        // Set before the frames load, so a later cut uses this path even if the strip fails.
        video = inputPath;
        start(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // frames() first pushes Float percents through the emitter, then this list goes
                // out as the last onNext; the observer tells them apart by type.
                e.onNext(frames(inputPath, frameCount, e));
                e.onComplete();
            }
        }, new DisposableObserver<Object>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onNext(Object o) {
                if (o instanceof Float) {
                    mView.onLoadProgress((Float) o);
                } else {
                    mView.onLoadComplete((List<Bitmap>) o);
                }
            }

            @Override
            public void onError(Throwable t) {
                // An error still ends loading, with an empty strip.
                mView.onLoadComplete(new ArrayList<Bitmap>());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Cuts the range set by setCutRange out of input into output, posting the percent done on
     * EVENT_UI_CUT_PROGRESS_UPDATE; onCutComplete gets frameCount frames of the cut, or null on failure.
     */
    @Override
    public void doCutTask(final int frameCount, final String input, final String output) {
        // Recorded before the job runs, so cancelEdit(true) also removes a partly written or
        // failed cut file.
        madeFiles.add(output);
        lastPercent = -1;
        start(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                cut(input, output, e);
                // Posted explicitly because reportCut's last value can fall short of 100 when a
                // track's last sample is before toUs.
                Apollo.emit(EventNames.uiCutProgressUpdateEvent, 100f);
                // A null emitter means no Float progress values, so onNext receives only the list.
                e.onNext(frames(output, frameCount, null));
                e.onComplete();
            }
        }, new DisposableObserver<Object>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onNext(Object o) {
                // Replaced only on success, so the next cut works on this result and its
                // cutStart/cutEnd fractions apply to the shorter video.
                video = output;
                mView.onCutComplete((List<Bitmap>) o);
            }

            @Override
            public void onError(Throwable t) {
                mView.onCutComplete(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Burns each words picture (bitmaps, in the order of wordsLayouts, written as JPEG when asJpeg is
     * not 0, else PNG) into the video, then lays the sound under it: bgm if given, else the voice
     * track when there are voice clips, else the video's own sound. The result goes into
     * AppSettings.getEditDir(); progress is posted on EVENT_UI_EDIT_PROGRESS_UPDATE.
     */
    @Override
    public void doEditSaveTask(List<WordsLayout> wordsLayouts, final List<Bitmap> bitmaps, List<AudioSetting> audioSettings, String bgm, final int asJpeg) {
        // bgm wins whenever it is given. With no voice clips, the sound is null even if an older
        // voiceTrack exists, and null makes join keep the video's own audio.
        final String sound = bgm != null ? bgm : audioSettings.isEmpty() ? null : voiceTrack;
        // Captured now, so a cut finishing during the save does not change the source.
        final String source = video;
        final String output = AppSettings.getEditDir() + "edit_" + System.currentTimeMillis() + ".mp4";
        // Positions are read from the views here, on the calling thread, as fractions of the
        // parent's size. For example, x 270 in a 1080-wide parent gives 0.25. Entry i is paired
        // with bitmaps.get(i), so both lists must match in size and order.
        final List<float[]> places = new ArrayList<>();
        for (WordsLayout words : wordsLayouts) {
            View parent = (View) words.getParent();
            places.add(new float[]{words.getX() / parent.getWidth(), words.getY() / parent.getHeight()});
        }
        lastPercent = -1;
        start(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                final long durationMs = durationMs(source);
                // Progress runs over steps * durationMs: rendering fills the first half and
                // joining the second. For a 10000 ms video with words, render f = 0.5 reports
                // 5000/20000 (25%), and join at 4,000,000 us reports 14000/20000 (70%).
                final int steps = bitmaps.isEmpty() ? 1 : 2;
                String input = source;
                if (!bitmaps.isEmpty()) {
                    input = AppSettings.getEditDir() + "words_" + System.currentTimeMillis() + ".mp4";
                    madeFiles.add(input);
                    OverlayRenderer renderer = new OverlayRenderer(source, input);
                    for (int i = 0; i < bitmaps.size(); i++) {
                        // Names depend only on the index, so each save overwrites the previous
                        // save's pictures in the cache dir.
                        String image = AppSettings.getCacheDir() + "words_" + i + (asJpeg != 0 ? ".jpg" : ".png");
                        madeFiles.add(image);
                        // The stream is closed in finally, so a failed compress does not leak the
                        // file handle.
                        OutputStream out = new FileOutputStream(image);
                        try {
                            bitmaps.get(i).compress(asJpeg != 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
                        } finally {
                            out.close();
                        }
                        renderer.addOverlay(image, places.get(i)[0], places.get(i)[1]);
                    }
                    renderer.render(new OverlayRenderer.Listener() {
                        @Override
                        public void onProgress(float f) {
                            reportSave((long) (f * durationMs), steps * durationMs);
                        }
                    });
                }
                // Joins either the rendered file or, with no words, the source itself.
                join(input, sound, output, durationMs, e, new Progress() {
                    @Override
                    public void on(long us) {
                        // us / 1000 turns join's microseconds into milliseconds, offset past the
                        // render half. With no words, steps is 1 and the offset is 0.
                        reportSave((steps - 1) * durationMs + us / 1000, steps * durationMs);
                    }
                });
                e.onNext(output);
                e.onComplete();
            }
        }, new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // The sound used is returned too, null when the video kept its own audio.
                mView.onEditComplete((String) o, sound);
            }

            @Override
            public void onError(Throwable t) {
                mView.onEditComplete(null, null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Joins the voice clips, each at its start on the video's timeline, into one voice track used
     * by the next save. A clip that overlaps the one before it loses its overlapping part.
     */
    @Override
    public void doModifyVoiceTask(List<AudioSetting> audioSettings) {
        // Sorted as a copy, so the caller's list keeps its order.
        final List<AudioSetting> clips = new ArrayList<>(audioSettings);
        // Timeline order is needed because joinVoices drops any sample before the previous clip's
        // last sample.
        Collections.sort(clips, new Comparator<AudioSetting>() {
            @Override
            public int compare(AudioSetting a, AudioSetting b) {
                return Long.compare(a.startMs, b.startMs);
            }
        });
        // The same clips come back on every change, so paths are added only once.
        for (AudioSetting clip : clips) {
            if (!madeFiles.contains(clip.path)) {
                madeFiles.add(clip.path);
            }
        }
        // Each call writes a new track file. Older tracks stay in madeFiles and are deleted only
        // by cancelEdit(true).
        final String track = clips.isEmpty() ? null : AppSettings.getAudioDir() + "track_" + System.currentTimeMillis() + ".m4a";
        if (track != null) {
            madeFiles.add(track);
        }
        mView.onVoiceModifyStart();
        start(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // With no clips, the job completes at once and onComplete sets voiceTrack to null.
                if (track != null) {
                    joinVoices(clips, track, e);
                }
                e.onComplete();
            }
        }, new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable t) {
                // A failed join leaves no voice track, so a save falls back to bgm or the video's
                // own sound.
                voiceTrack = null;
                mView.onVoiceModifyComplete();
            }

            @Override
            public void onComplete() {
                voiceTrack = track;
                mView.onVoiceModifyComplete();
            }
        });
    }

    /**
     * Stops the running jobs; with del, also deletes the files made for this edit (cuts, voice
     * clips and tracks, words pictures), never a saved result.
     */
    @Override
    public void cancelEdit(boolean del) {
        // Disposing the jobs also ends any copyTrack loop, which checks isDisposed before each
        // sample.
        clearSubscribes();
        if (del) {
            for (String path : madeFiles) {
                // The result of delete is not checked, so a missing file is skipped silently.
                new File(path).delete();
            }
            madeFiles.clear();
            // Its file was just deleted.
            voiceTrack = null;
        }
    }

    private void start(ObservableOnSubscribe<Object> job, DisposableObserver<Object> observer) {
        Disposable task = Observable.create(job)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        // Registered so clearSubscribes in cancelEdit can dispose it.
        addSubscribe(task);
    }

    private void reportSave(long doneMs, long totalMs) {
        // For example, 7000 of 20000 ms gives 35. An event is posted only when the whole percent
        // rises, so at most 101 events go out per save; updateEditPercent turns done/total back
        // into a percent.
        int percent = totalMs > 0 ? (int) (doneMs * 100 / totalMs) : 0;
        if (percent > lastPercent) {
            lastPercent = percent;
            Apollo.emit(EventNames.uiEditProgressUpdateEvent, new EditProgressEvent<>((int) doneMs, (int) totalMs));
        }
    }

    private void reportCut(float percent) {
        // Compares whole percents but posts the exact float value.
        if ((int) percent > lastPercent) {
            lastPercent = (int) percent;
            Apollo.emit(EventNames.uiCutProgressUpdateEvent, percent);
        }
    }

    private static long durationMs(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes back in milliseconds as text. A missing value gives 0, which
            // callers treat as unknown.
            return duration != null ? Long.parseLong(duration) : 0;
        } finally {
            retriever.release();
        }
    }

    /**
     * Takes count frames spread evenly over the video, posting the percent done to progress when
     * given. A video whose frames cannot be read gives the frames read so far.
     */
    private static List<Bitmap> frames(String path, int count, ObservableEmitter<Object> progress) {
        List<Bitmap> list = new ArrayList<>();
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                // A missing duration makes parseLong throw, which the catch below turns into an
                // empty list.
                long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                for (int i = 0; i < count; i++) {
                    // Times are i/count of the duration, so a 10 s video with count 10 samples at
                    // 0 s through 9 s. Each time snaps to the nearest key frame. With count 0 the
                    // loop does not run.
                    Bitmap frame = retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame != null) {
                        // Scaled to 160 pixels wide, keeping the aspect ratio; 1920x1080 becomes
                        // 160x90. Unreadable frames are skipped, so the list can be shorter than
                        // count.
                        list.add(Bitmap.createScaledBitmap(frame, 160, 160 * frame.getHeight() / frame.getWidth(), true));
                    }
                    if (progress != null) {
                        progress.onNext((i + 1) * 100f / count);
                    }
                }
            } finally {
                retriever.release();
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The range starts on the video's key frame at or before the chosen start, so that the cut
     * begins with a whole picture; every track is moved to start at 0 from there.
     */
    private void cut(String input, String output, ObservableEmitter<Object> e) throws IOException {
        long durationUs = durationMs(input) * 1000;
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            extractor.setDataSource(input);
            // Every track is added before muxer.start(), because MediaMuxer accepts no new tracks
            // after it starts.
            int count = extractor.getTrackCount();
            int[] outTracks = new int[count];
            for (int i = 0; i < count; i++) {
                outTracks[i] = muxer.addTrack(extractor.getTrackFormat(i));
            }
            // Only the video track is selected here, to find the key frame for the start.
            int videoTrack = findTrack(extractor, "video/");
            extractor.selectTrack(videoTrack);
            extractor.seekTo((long) (cutStart * durationUs), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // getSampleTime gives -1 when no sample is found; this clamps that to 0. Example:
            // cutStart 0.3 of 10 s asks for 3,000,000 us, and a key frame at 2,500,000 makes
            // fromUs 2.5 s.
            final long fromUs = Math.max(0, extractor.getSampleTime());
            final long toUs = (long) (cutEnd * durationUs);
            // Unselected so copyTrack can select one track at a time.
            extractor.unselectTrack(videoTrack);
            muxer.start();
            final int tracks = count;
            for (int i = 0; i < count; i++) {
                final int done = i;
                // The shift of -fromUs puts the key frame at 0. minUs 0 drops audio samples that
                // the seek pulls in from before fromUs.
                copyTrack(extractor, i, muxer, outTracks[i], fromUs, toUs, -fromUs, 0, e,
                        new Progress() {
                            @Override
                            public void on(long us) {
                                // Each track fills an equal share. With 2 tracks and the second
                                // half done, (1 + 0.5) * 100 / 2 gives 75.
                                reportCut((done + us / (float) Math.max(1, toUs - fromUs)) * 100f / tracks);
                            }
                        });
            }
            muxer.stop();
        } finally {
            extractor.release();
            muxer.release();
        }
    }

    /**
     * Writes the picture of input with the sound of sound (input's own sound when sound is null)
     * into output.
     */
    private void join(String input, String sound, String output, long durationMs, ObservableEmitter<Object> e, final Progress progress) throws IOException {
        MediaExtractor pictures = new MediaExtractor();
        MediaExtractor voice = new MediaExtractor();
        MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            pictures.setDataSource(input);
            List<Integer> kept = new ArrayList<>();
            for (int i = 0; i < pictures.getTrackCount(); i++) {
                // With a separate sound, only video tracks are kept; without one, all tracks are
                // copied, including the video's own audio.
                if (sound == null || pictures.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    kept.add(i);
                }
            }
            int[] outTracks = new int[kept.size()];
            for (int i = 0; i < kept.size(); i++) {
                outTracks[i] = muxer.addTrack(pictures.getTrackFormat(kept.get(i)));
            }
            int voiceTrack = -1;
            int voiceOut = -1;
            if (sound != null) {
                voice.setDataSource(sound);
                voiceTrack = findTrack(voice, "audio/");
                // The sound's first audio track; findTrack throws if there is none, which fails
                // the save.
                voiceOut = muxer.addTrack(voice.getTrackFormat(voiceTrack));
            }
            muxer.start();
            final long durationUs = durationMs * 1000;
            final int tracks = kept.size() + (sound != null ? 1 : 0);
            for (int i = 0; i < kept.size(); i++) {
                final int done = i;
                // The range 0..MAX copies the whole track unshifted.
                copyTrack(pictures, kept.get(i), muxer, outTracks[i], 0, Long.MAX_VALUE, 0, 0, e,
                        new Progress() {
                            @Override
                            public void on(long us) {
                                // Each track gets a durationUs share, clamped so an overlong track
                                // cannot pass its share. With 2 tracks of a 10 s video, 5 s into
                                // the first reports 2,500,000 us.
                                progress.on((done * durationUs + Math.min(us, durationUs)) / tracks);
                            }
                        });
            }
            if (sound != null) {
                // The sound is cut at the video's duration so a longer bgm does not extend the
                // result. When the duration is unknown (0), the whole sound is copied.
                copyTrack(voice, voiceTrack, muxer, voiceOut, 0, durationUs > 0 ? durationUs : Long.MAX_VALUE, 0, 0, e,
                        new Progress() {
                            @Override
                            public void on(long us) {
                                progress.on(((tracks - 1) * durationUs + Math.min(us, durationUs)) / tracks);
                            }
                        });
            }
            muxer.stop();
        } finally {
            pictures.release();
            voice.release();
            muxer.release();
        }
    }

    /**
     * Writes all clips into one output track using the first clip's format. The muxer can only
     * start after that format is known.
     */
    private void joinVoices(List<AudioSetting> clips, String output, ObservableEmitter<Object> e) throws IOException {
        MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            int outTrack = -1;
            long lastUs = -1;
            for (AudioSetting clip : clips) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(clip.path);
                    int track = findTrack(extractor, "audio/");
                    if (outTrack < 0) {
                        outTrack = muxer.addTrack(extractor.getTrackFormat(track));
                        muxer.start();
                    }
                    // Each clip is shifted to its start time. minUs = lastUs + 1 keeps timestamps
                    // strictly rising: if the previous clip's last sample sits at 2,980,000 us, a
                    // clip starting at 2000 ms loses its samples before 2,980,001. For the first
                    // clip, lastUs is -1 and minUs is 0.
                    lastUs = copyTrack(extractor, track, muxer, outTrack, 0, Long.MAX_VALUE, clip.startMs * 1000, lastUs + 1, e, null);
                } finally {
                    extractor.release();
                }
            }
            muxer.stop();
        } finally {
            muxer.release();
        }
    }

    /**
     * Returns the first track whose MIME type starts with the prefix. The IOException ends the
     * running job through onError.
     */
    private static int findTrack(MediaExtractor extractor, String mimePrefix) throws IOException {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith(mimePrefix)) {
                return i;
            }
        }
        throw new IOException("no " + mimePrefix + " track");
    }

    /**
     * Copies the samples of one track timed fromUs..toUs, each moved by shiftUs, leaving out those
     * that would land before minUs. Returns the time of the last sample written (minUs - 1 if none).
     */
    private static long copyTrack(MediaExtractor extractor, int track, MediaMuxer muxer, int outTrack, long fromUs, long toUs,
                                  long shiftUs, long minUs, ObservableEmitter<Object> e, Progress progress) {
        MediaFormat format = extractor.getTrackFormat(track);
        // The buffer uses the track's declared maximum sample size, or 1 MiB when none is
        // declared.
        ByteBuffer buffer = ByteBuffer.allocate(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long lastUs = minUs - 1;
        extractor.selectTrack(track);
        // Seeking to the previous sync can start before fromUs; the minUs check decides whether
        // those early samples are kept.
        extractor.seekTo(fromUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        int size;
        // The loop ends at the end of the track (negative size) or when the job is disposed.
        while (!e.isDisposed() && (size = extractor.readSampleData(buffer, 0)) >= 0) {
            long timeUs = extractor.getSampleTime();
            if (timeUs > toUs) {
                break;
            }
            if (timeUs + shiftUs >= minUs) {
                lastUs = timeUs + shiftUs;
                // Sample flags are copied so key frames stay marked in the output.
                info.set(0, size, lastUs, extractor.getSampleFlags());
                muxer.writeSampleData(outTrack, buffer, info);
            }
            if (progress != null) {
                // Progress is reported for skipped samples too, so it keeps advancing while an
                // overlap is dropped.
                progress.on(timeUs - fromUs);
            }
            // Cleared so the next read writes from position 0.
            buffer.clear();
            extractor.advance();
        }
        // Unselected so a later call on the same extractor reads only its own track.
        extractor.unselectTrack(track);
        return lastUs;
    }
}
