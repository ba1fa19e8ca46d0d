/*
 * Reads the path, title and orientation from the intent, sets up the player, and has the presenter
 * load FRAME_COUNT thumbnails for the strip. The bottom radio group switches between the words
 * panel and a two-page pager, cut then voice. Presenter callbacks report progress in the describe
 * line. videoPath is the current source and is replaced by cutPath after each successful cut.
 * Words overlays build up in wordsLayouts and voice clips in audioSettings, and both go to the
 * presenter on save. positionTicker runs only between onResume and onPause.
 */
package com.lanvelor.recorder.ui.video.videoedit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.base.BaseActivity;
import com.lanvelor.recorder.component.task.AudioSetting;
import com.lanvelor.recorder.model.event.AvPreSeekBarOnChangedEvent;
import com.lanvelor.recorder.model.event.AvPreSeekBarUpdateEvent;
import com.lanvelor.recorder.ui.video.videoedit.voiceedit.VoiceEditFragment;
import com.lanvelor.recorder.widget.NoScrollViewPager;
import com.lanvelor.recorder.widget.WordsLayout;
import com.lanvelor.recorder.widget.previewlayout.PreviewLayout;
import com.lorsalix.apollo.core.Apollo;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tutu.AppSettings;
import tutu.DimenUtil;
import tutu.EditProgressEvent;
import tutu.EventNames;

/**
 * Edits one video (extras "filepath", "title", "isPortrait"): cut, words and voice, then save. A
 * save returns RESULT_OK with the new file in "filepath"; back drops the edit and its files.
 */
public class EditActivity extends BaseActivity<EditPresenter> implements EditContract.View {
    @BindView(R.id.videoView)
    UniversalVideoView videoView;
    @BindView(R.id.media_controller_edit)
    UniversalMediaController mediaController;
    @BindView(R.id.video_layout)
    FrameLayout videoLayout;
    @BindView(R.id.edit_viewpager)
    NoScrollViewPager editViewpager;
    @BindView(R.id.edit_block_layout)
    PreviewLayout previewLayout;
    @BindView(R.id.btn_edit_back)
    ImageView btnEditBack;
    @BindView(R.id.btn_edit_save)
    TextView btnEditSave;
    @BindView(R.id.edit_topbar)
    RelativeLayout editTopbar;
    @BindView(R.id.edit_describe)
    TextView editDescribe;
    @BindView(R.id.btn_edit_bottom_cut)
    RadioButton btnEditBottomCut;
    @BindView(R.id.btn_edit_bottom_words)
    RadioButton btnEditBottomWords;
    @BindView(R.id.btn_edit_bottom_voice)
    RadioButton btnEditBottomVoice;
    @BindView(R.id.rg_bottom)
    RadioGroup rgBottom;
    @BindView(R.id.edit_manager_layout)
    RelativeLayout editManagerLayout;
    @BindView(R.id.btn_keyborad)
    RadioButton btnKeyboard;
    @BindView(R.id.btn_words_style)
    RadioButton btnWordsStyle;
    @BindView(R.id.words_style_setting_view)
    RelativeLayout wordsStyleSettingView;
    @BindView(R.id.edit_spinner)
    Spinner editSpinner;
    @BindView(R.id.color_seekbar)
    SeekBar colorSeekbar;
    @BindView(R.id.toggle_bold)
    ToggleButton toggleBold;
    @BindView(R.id.toggle_shadow)
    ToggleButton toggleShadow;

    /**
     * Parallel to FONTS: the spinner shows these names, and its selected position indexes FONTS,
     * so the two arrays must keep the same order and length.
     */
    private static final String[] FONT_NAMES = {"默认", "衬线", "等宽"};
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.SERIF, Typeface.MONOSPACE};

    /**
     * Each confirmed words overlay, in the order added; saveEdit turns each into a bitmap in this
     * same order.
     */
    private final List<WordsLayout> wordsLayouts = new ArrayList<>();
    /**
     * Voice clip settings, handed out by getAudioSettings and passed as they are to the voice and
     * save tasks.
     */
    private final List<AudioSetting> audioSettings = new ArrayList<>();
    private final Handler handler = new Handler();
    /**
     * While the video plays, posts its position so the strip follows it.
     */
    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            // The position is sent only while playing, but the ticker posts itself again every 200
            // ms until onPause removes it.
            if (videoView.isPlaying()) {
                Apollo.emit(EventNames.avPreSeekbarUpdateEvent,
                        new AvPreSeekBarUpdateEvent(videoView.getCurrentPosition(), videoView.getDuration()));
            }
            handler.postDelayed(this, 200);
        }
    };
    private EditText editWords;
    /**
     * The file being edited now; onCutComplete replaces it with the cut file.
     */
    private String videoPath;
    /**
     * Output path of the pending cut; it becomes videoPath only if the cut succeeds.
     */
    private String cutPath;

    @Override
    protected int getLayout() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new EditPresenter();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        videoPath = getIntent().getStringExtra("filepath");
        ((TextView) findViewById(R.id.edit_title)).setText(getIntent().getStringExtra("title"));
        // Portrait videos get a 320 dp player area; landscape videos, or a missing extra, get 200
        // dp.
        videoLayout.getLayoutParams().height = DimenUtil.dpToPx(this, getIntent().getBooleanExtra("isPortrait", false) ? 320 : 200);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoPath);

        // Index 0 is the cut page and 1 the voice page; getItem returns these same instances, not
        // new ones.
        final Fragment[] pages = {EditCutFragment.newInstance(), new VoiceEditFragment()};
        editViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        rgBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The words button shows the words panel and hides the pager. Cut selects page 0;
                // any other button selects page 1, the voice page.
                boolean words = checkedId == R.id.btn_edit_bottom_words;
                editManagerLayout.setVisibility(words ? View.VISIBLE : View.GONE);
                editViewpager.setVisibility(words ? View.GONE : View.VISIBLE);
                if (!words) {
                    editViewpager.setCurrentItem(checkedId == R.id.btn_edit_bottom_cut ? 0 : 1, false);
                }
            }
        });
        editSpinner.setAdapter(new ArrayAdapter<>(editSpinner.getContext(), android.R.layout.simple_spinner_item, FONT_NAMES));
        editWords = findViewById(R.id.edit_words_input);
        // Progress arrives through onLoadProgress, and the frames through onLoadComplete.
        mPresenter.doLoadTask(PreviewLayout.FRAME_COUNT, videoPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here and removed in onPause, so only one ticker runs while the screen is in
        // front.
        handler.post(positionTicker);
    }

    @Override
    protected void onPause() {
        // The ticker is stopped before pausing, so no position event is sent for a paused screen.
        handler.removeCallbacks(positionTicker);
        videoView.pause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @OnClick(R.id.btn_edit_back)
    public void back() {
        mPresenter.cancelEdit(true);
        finish();
    }

    @OnClick(R.id.btn_edit_save)
    public void saveEdit() {
        videoView.pause();
        // Stays disabled until onEditComplete either finishes or re-enables it after a failure.
        btnEditSave.setEnabled(false);
        List<Bitmap> bitmaps = new ArrayList<>();
        for (WordsLayout words : wordsLayouts) {
            bitmaps.add(words.toBitmap());
        }
        editDescribe.setText("保存中 0%");
        mPresenter.doEditSaveTask(wordsLayouts, bitmaps, audioSettings, null, 0);
    }

    @OnClick(R.id.btn_keyborad)
    public void keyboard() {
        wordsStyleSettingView.setVisibility(View.GONE);
        editWords.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editWords, 0);
    }

    @OnClick(R.id.btn_words_style)
    public void wordsStyle() {
        hideKeyboard();
        wordsStyleSettingView.setVisibility(View.VISIBLE);
    }

    /**
     * Lays the typed words, in the chosen style, over the middle of the video. The colour bar runs
     * through the hues; at its start the words are white.
     */
    @OnClick(R.id.btn_edit_confirm)
    public void confirm() {
        String text = editWords.getText().toString().trim();
        if (text.isEmpty()) {
            toast("请输入字幕");
            return;
        }
        // Progress 0 means white; any other value maps linearly onto the hue circle. For example,
        // with max 100, progress 25 gives a hue of 90 degrees at full saturation and brightness.
        int hue = colorSeekbar.getProgress();
        int color = hue == 0 ? Color.WHITE : Color.HSVToColor(new float[]{hue * 360f / colorSeekbar.getMax(), 1f, 1f});
        WordsLayout words = new WordsLayout(this, text, FONTS[editSpinner.getSelectedItemPosition()], color,
                toggleBold.isChecked(), toggleShadow.isChecked());
        // Each overlay is centred over the video; several confirms stack overlays at the same
        // place.
        videoLayout.addView(words, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Kept so saveEdit can render it; the input box is then emptied for the next line of
        // words.
        wordsLayouts.add(words);
        editWords.setText("");
        hideKeyboard();
    }

    /**
     * Cuts the range chosen on the strip into a new file of the edit folder.
     */
    public void cutVideo() {
        videoView.pause();
        // A timestamp in the name gives each cut its own file in the edit folder.
        cutPath = AppSettings.getEditDir() + "cut_" + System.currentTimeMillis() + ".mp4";
        // The range must be set before the cut task starts, since the task reads it.
        mPresenter.setCutRange(previewLayout.getStartFraction(), previewLayout.getEndFraction());
        mPresenter.doCutTask(PreviewLayout.FRAME_COUNT, videoPath, cutPath);
        editDescribe.setText("剪切中 0%");
    }

    public List<AudioSetting> getAudioSettings() {
        return audioSettings;
    }

    public int getVideoPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Seeks first, so playback starts at fromMs and not at the old position.
     */
    public void playVideo(int fromMs) {
        videoView.seekTo(fromMs);
        videoView.start();
    }

    /**
     * Called by the voice page after a clip is recorded, moved or deleted.
     */
    public void onVoiceChanged() {
        videoView.pause();
        mPresenter.doModifyVoiceTask(audioSettings);
    }

    public void onFinishAudioPlay() {
        videoView.pause();
    }

    public void onUpdateProgress(AvPreSeekBarUpdateEvent event) {
        if (event.duration > 0) {
            // Skipped until a duration is known, to avoid dividing by zero. For example, 5000 ms
            // of 20000 ms sets the strip to 0.25.
            previewLayout.setProgress(event.position / (float) event.duration);
        }
    }

    public void onSetSeekBar(AvPreSeekBarOnChangedEvent event) {
        // The strip's fraction is scaled by the duration; for example, 0.5 of a 20000 ms video
        // seeks to 10000 ms.
        videoView.seekTo((int) (event.fraction * videoView.getDuration()));
    }

    @Override
    public void onLoadProgress(float percent) {
        // The percent is truncated, so 37.9 shows as "37%".
        editDescribe.setText(String.format(Locale.US, "加载中 %d%%", (int) percent));
    }

    @Override
    public void onLoadComplete(List<Bitmap> frames) {
        previewLayout.setFrames(frames);
        editDescribe.setText("拖动两端选择剪切范围");
    }

    @Override
    public void onCutProgress(float percent) {
        editDescribe.setText(String.format(Locale.US, "剪切中 %d%%", (int) percent));
    }

    @Override
    public void onCutComplete(List<Bitmap> outputs) {
        // Null signals a failed cut; videoPath and the strip stay on the previous file.
        if (outputs == null) {
            editDescribe.setText("剪切失败");
            return;
        }
        // Later cuts, voice work and saves now work on the cut file.
        videoPath = cutPath;
        videoView.setVideoPath(videoPath);
        previewLayout.setFrames(outputs);
        editDescribe.setText("剪切完成");
    }

    @Override
    public void onEditComplete(String outputVideo, String outputVoice) {
        if (outputVideo == null) {
            // Re-enabled so the user can try the save again.
            btnEditSave.setEnabled(true);
            editDescribe.setText("保存失败");
            return;
        }
        // The new path goes back under the same "filepath" key the screen was started with, then
        // the edit is dropped as on back.
        setResult(RESULT_OK, new Intent().putExtra("filepath", outputVideo));
        mPresenter.cancelEdit(true);
        toast("已保存到 " + outputVideo);
        finish();
    }

    @Override
    public void onVoiceModifyComplete() {
        // Saving is allowed again once the voice track is rebuilt.
        btnEditSave.setEnabled(true);
        editDescribe.setText("配音已更新");
    }

    @Override
    public void onVoiceModifyStart() {
        // Blocks saving while the voice task runs, so a save cannot use a half-built voice track.
        btnEditSave.setEnabled(false);
        editDescribe.setText("配音处理中");
    }

    @Override
    public void onEditProgress(EditProgressEvent<Integer, Integer> event) {
        // The presenter turns the task event into an overall percent, which is shown truncated.
        editDescribe.setText(String.format(Locale.US, "保存中 %d%%", (int) mPresenter.updateEditPercent(event)));
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editWords.getWindowToken(), 0);
    }
}
