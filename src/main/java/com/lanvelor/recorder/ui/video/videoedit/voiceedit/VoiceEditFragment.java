/*
 * Records microphone clips into new files, each tagged with the video position at which recording
 * began, and appends them to the host activity's AudioSetting list. Only the last clip in that
 * list is played, moved or deleted. A non-null recorder or player marks a recording or playback in
 * progress, and the same button then stops it. After each change to the list, the fragment calls
 * host().onVoiceChanged(), and updateButtons disables adjust, delete and play while the list is
 * empty.
 */
package com.lanvelor.recorder.ui.video.videoedit.voiceedit;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.SimpleFragment;
import com.lanvelor.recorder.component.task.AudioSetting;
import com.lanvelor.recorder.ui.video.videoedit.EditActivity;
import com.lorsalix.apollo.core.Apollo;

import java.io.File;
import java.io.IOException;
import java.util.List;

import tutu.AppSettings;
import tutu.EventNames;

/**
 * Voice tab of the edit screen (hosted by EditActivity): records voice clips over the playing video
 * into AppSettings.getAudioDir(), plays the last one back with the video, moves it to the current
 * place of the video, or deletes it.
 */
public class VoiceEditFragment extends SimpleFragment {
    @BindView(R.id.btn_record_voice)
    ImageView btnRecordVoice;
    @BindView(R.id.btn_adjust_voice)
    Button btnAdjustVoice;
    @BindView(R.id.btn_delete_voice)
    Button btnDeleteVoice;
    @BindView(R.id.btn_record_voice_play)
    ImageView btnRecordVoicePlay;
    @BindView(R.id.img_change_voice_tips)
    ImageView imgChangeVoiceTips;

    private MediaRecorder recorder;
    private MediaPlayer player;
    /**
     * The clip being recorded; it joins the host's list only when stopRecord succeeds.
     */
    private AudioSetting recording;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice_edit;
    }

    @Override
    protected void initEventAndData() {
        updateButtons();
    }

    /**
     * The first tap starts recording from the video's current place while the video plays; the
     * second ends the clip.
     */
    @OnClick(R.id.btn_record_voice)
    public void startRecordVoice() {
        if (recorder != null) {
            stopRecord();
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Returns without recording; recording starts only on a tap made once permission is
            // granted.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        // The start is the video position in milliseconds, which EditPresenter later multiplies by
        // 1000.
        recording = new AudioSetting(AppSettings.getAudioDir() + "voice_" + System.currentTimeMillis() + ".m4a", host().getVideoPosition());
        // MediaRecorder requires this order: source, output format, encoder, file, then prepare
        // and start.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(recording.path);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // Released and cleared so the next tap starts over; the failed clip is never added.
            recorder.release();
            recorder = null;
            toast("录音失败");
            return;
        }
        btnRecordVoice.setSelected(true);
        // Playing the video from the clip's start lets the voice be recorded against the picture
        // it belongs to.
        host().playVideo((int) recording.startMs);
    }

    /**
     * Moves the last clip to start at the video's current place.
     */
    @OnClick(R.id.btn_adjust_voice)
    public void adjustVoice() {
        List<AudioSetting> clips = host().getAudioSettings();
        // Only reachable with a non-empty list, since updateButtons disables this button
        // otherwise.
        clips.get(clips.size() - 1).startMs = host().getVideoPosition();
        host().onVoiceChanged();
        toast("配音已移到当前位置");
    }

    @OnClick(R.id.btn_delete_voice)
    public void deleteVoice() {
        List<AudioSetting> clips = host().getAudioSettings();
        // Removes the clip from the list and deletes its file in one step.
        new File(clips.remove(clips.size() - 1).path).delete();
        host().onVoiceChanged();
        updateButtons();
    }

    /**
     * Plays the last clip with the video from the clip's start; a tap while it plays stops it.
     * Either end posts EVENT_AV_PLAY_COMPLETED.
     */
    @OnClick(R.id.btn_record_voice_play)
    public void startVoicePlay() {
        if (player != null) {
            finishPlay();
            return;
        }
        List<AudioSetting> clips = host().getAudioSettings();
        AudioSetting clip = clips.get(clips.size() - 1);
        player = new MediaPlayer();
        try {
            player.setDataSource(clip.path);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            player.release();
            player = null;
            toast("播放失败");
            return;
        }
        // Reaching the end of the clip ends playback the same way a second tap does.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishPlay();
            }
        });
        player.start();
        btnRecordVoicePlay.setSelected(true);
        host().playVideo((int) clip.startMs);
    }

    @Override
    public void onDestroyView() {
        // Releasing without stop() discards a recording in progress; it is never added to the
        // list.
        if (recorder != null) {
            recorder.release();
        }
        if (player != null) {
            player.release();
        }
        super.onDestroyView();
    }

    private void stopRecord() {
        try {
            recorder.stop();
            // Only a successfully stopped clip is added; the release and reset below run either
            // way.
            host().getAudioSettings().add(recording);
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet
            new File(recording.path).delete();
            toast("录音时间太短");
        }
        recorder.release();
        recorder = null;
        btnRecordVoice.setSelected(false);
        // The host is told even on failure, so it always re-checks the list after a recording
        // ends.
        host().onVoiceChanged();
        updateButtons();
    }

    private void finishPlay() {
        player.release();
        player = null;
        btnRecordVoicePlay.setSelected(false);
        Apollo.emit(EventNames.avPlayCompletedEvent);
    }

    private void updateButtons() {
        // With no clips, the buttons that act on the last clip are disabled and the tip image is
        // shown.
        boolean hasVoice = !host().getAudioSettings().isEmpty();
        btnAdjustVoice.setEnabled(hasVoice);
        btnDeleteVoice.setEnabled(hasVoice);
        btnRecordVoicePlay.setEnabled(hasVoice);
        imgChangeVoiceTips.setVisibility(hasVoice ? View.GONE : View.VISIBLE);
    }

    private EditActivity host() {
        // Cast unchecked: the fragment only works inside EditActivity.
        return (EditActivity) getActivity();
    }
}
