/*
 * Connects an UploadActivity to the views of its layout. The constructor finds each required view
 * by id under a root view, casts it to the type of the matching activity field, and stores it
 * there. For six clickable views it also installs a click listener that calls the matching
 * activity method. Those six views are also kept in this object's own fields, so unbind can detach
 * their listeners after the activity fields have been cleared. Construction runs on the UI thread
 * once the layout exists, and unbind may run only once per instance.
 */
package com.lanvelor.recorder.ui.video.videoupload.upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.widget.ProgressButton;

/**
 * 上传界面
 */
public class UploadActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which is how a repeated unbind is detected.
   */
  private UploadActivity target;

  /**
   * The view in this field and the views in the next five fields are kept only so unbind can
   * remove their click listeners. The activity fields for the same views are set to null before
   * that happens.
   */
  private View viewBtnUploadBack;

  private View viewTvUploadCancel;

  private View viewBtnUploadNativeFile;

  private View viewRlChooseCategory;

  private View viewRlChooseTip;

  private View viewBtnUploadVideo;

  @UiThread
  public UploadActivity_ViewBinding(UploadActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadActivity_ViewBinding(final UploadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception carrying this description when the id is absent
    // from the source tree. castView does the same when the view is not of the requested class.
    view = Utils.findRequiredView(source, R.id.btn_upload_back, "field 'btnUploadBack' and method 'back'");
    target.btnUploadBack = Utils.castView(view, R.id.btn_upload_back, "field 'btnUploadBack'", ImageView.class);
    viewBtnUploadBack = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been handled, so a quick double tap calls the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload_cancel, "field 'tvUploadCancel' and method 'cancelUpload'");
    target.tvUploadCancel = Utils.castView(view, R.id.tv_upload_cancel, "field 'tvUploadCancel'", TextView.class);
    viewTvUploadCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelUpload();
      }
    });
    // Views bound without a listener need no saved reference. findRequiredViewAsType does the
    // lookup and the cast in one step.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.imgCoverSmall = Utils.findRequiredViewAsType(source, R.id.img_cover_small, "field 'imgCoverSmall'", ImageView.class);
    target.imgCoverAnimation = Utils.findRequiredViewAsType(source, R.id.img_cover_animation, "field 'imgCoverAnimation'", ImageView.class);
    target.seekBarGetCover = Utils.findRequiredViewAsType(source, R.id.seek_bar_get_cover, "field 'seekBarGetCover'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_upload_native_file, "field 'btnUploadCoverNative' and method 'chooseNativeFile'");
    target.btnUploadCoverNative = Utils.castView(view, R.id.btn_upload_native_file, "field 'btnUploadCoverNative'", Button.class);
    viewBtnUploadNativeFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseNativeFile();
      }
    });
    target.editVideoTitle = Utils.findRequiredViewAsType(source, R.id.edit_video_title, "field 'editVideoTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_category, "field 'rlChooseCategory' and method 'chooseGame'");
    target.rlChooseCategory = Utils.castView(view, R.id.rl_choose_category, "field 'rlChooseCategory'", RelativeLayout.class);
    viewRlChooseCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose_tip, "field 'rlChooseTip' and method 'chooseTag'");
    target.rlChooseTip = Utils.castView(view, R.id.rl_choose_tip, "field 'rlChooseTip'", RelativeLayout.class);
    viewRlChooseTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseTag();
      }
    });
    target.tvCurrentCategory = Utils.findRequiredViewAsType(source, R.id.tv_current_category, "field 'tvCurrentCategory'", TextView.class);
    target.tvCurrentTips = Utils.findRequiredViewAsType(source, R.id.tv_current_tips, "field 'tvCurrentTips'", TextView.class);
    // The upload button's field type is ProgressButton, so the view with this id must be that
    // widget or the cast fails.
    view = Utils.findRequiredView(source, R.id.btn_upload_video, "field 'btnUpload' and method 'upload'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload_video, "field 'btnUpload'", ProgressButton.class);
    viewBtnUploadVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upload();
      }
    });
    target.editInputQQ = Utils.findRequiredViewAsType(source, R.id.edit_input_qq_for_upload, "field 'editInputQQ'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the instance counts as released even if a later line throws.
    this.target = null;

    // After unbind these activity fields are null, so the activity must not read them again.
    target.btnUploadBack = null;
    target.tvUploadCancel = null;
    target.imgCover = null;
    target.imgCoverSmall = null;
    target.imgCoverAnimation = null;
    target.seekBarGetCover = null;
    target.btnUploadCoverNative = null;
    target.editVideoTitle = null;
    target.rlChooseCategory = null;
    target.rlChooseTip = null;
    target.tvCurrentCategory = null;
    target.tvCurrentTips = null;
    target.btnUpload = null;
    target.editInputQQ = null;

    // Each listener holds the activity through its captured target, so it is removed before the
    // saved view reference is dropped.
    viewBtnUploadBack.setOnClickListener(null);
    viewBtnUploadBack = null;
    viewTvUploadCancel.setOnClickListener(null);
    viewTvUploadCancel = null;
    viewBtnUploadNativeFile.setOnClickListener(null);
    viewBtnUploadNativeFile = null;
    viewRlChooseCategory.setOnClickListener(null);
    viewRlChooseCategory = null;
    viewRlChooseTip.setOnClickListener(null);
    viewRlChooseTip = null;
    viewBtnUploadVideo.setOnClickListener(null);
    viewBtnUploadVideo = null;
  }
}
