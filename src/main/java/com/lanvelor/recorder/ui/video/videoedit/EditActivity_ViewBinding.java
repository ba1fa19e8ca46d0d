/*
 * Connects an EditActivity to its layout. The constructor looks up each required view by id, casts
 * it to the field's type and stores it on the activity. It also attaches debounced click listeners
 * that call back(), saveEdit(), keyboard(), wordsStyle() and confirm() on the activity. The five
 * clicked views are also kept in this object's own fields so that unbind() can detach their
 * listeners. unbind() may run only once; afterwards the activity's view fields are null and this
 * object no longer refers to the activity.
 */
package com.lanvelor.recorder.ui.video.videoedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.widget.NoScrollViewPager;
import com.lanvelor.recorder.widget.previewlayout.PreviewLayout;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class EditActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind(); unbind() nulls it, and that null is how a second
   * unbind() is detected.
   */
  private EditActivity target;

  /**
   * This field and the four below are kept only so unbind() can remove the click listeners; the
   * activity fields cannot serve for that, because btn_edit_confirm has no activity field.
   */
  private View viewEditBack;

  private View viewEditSave;

  private View viewWordsStyle;

  private View viewKeyboard;

  private View viewEditConfirm;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window; the window must already have its content set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivity_ViewBinding(final EditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id is
    // absent from source or the view has another type, so a layout that drops or retypes one of
    // these views fails here rather than leaving a null field.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", UniversalVideoView.class);
    target.mediaController = Utils
        .findRequiredViewAsType(source, R.id.media_controller_edit, "field 'mediaController'",
            UniversalMediaController.class);
    target.videoLayout = Utils
        .findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'",
            FrameLayout.class);
    target.editViewpager = Utils
        .findRequiredViewAsType(source, R.id.edit_viewpager, "field 'editViewpager'",
            NoScrollViewPager.class);
    target.previewLayout = Utils
        .findRequiredViewAsType(source, R.id.edit_block_layout, "field 'previewLayout'",
            PreviewLayout.class);
    // Views that are both a field and a click target are looked up once and then cast, so the
    // field and the listener share the same View instance; the description names both uses so a
    // missing-view error points at either.
    view = Utils
        .findRequiredView(source, R.id.btn_edit_back, "field 'btnEditBack' and method 'back'");
    target.btnEditBack = Utils.castView(view, R.id.btn_edit_back, "field 'btnEditBack'",
        ImageView.class);
    viewEditBack = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click's
    // re-enable has run on the main loop, across every view using this listener type, so a rapid
    // double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils
        .findRequiredView(source, R.id.btn_edit_save, "field 'btnEditSave' and method 'saveEdit'");
    target.btnEditSave = Utils.castView(view, R.id.btn_edit_save, "field 'btnEditSave'",
        TextView.class);
    viewEditSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveEdit();
      }
    });
    target.editTopbar = Utils
        .findRequiredViewAsType(source, R.id.edit_topbar, "field 'editTopbar'",
            RelativeLayout.class);
    target.editDescribe = Utils
        .findRequiredViewAsType(source, R.id.edit_describe, "field 'editDescribe'",
            TextView.class);
    target.btnEditBottomCut = Utils.findRequiredViewAsType(source, R.id.btn_edit_bottom_cut,
        "field 'btnEditBottomCut'", RadioButton.class);
    target.btnEditBottomWords = Utils.findRequiredViewAsType(source, R.id.btn_edit_bottom_words,
        "field 'btnEditBottomWords'", RadioButton.class);
    target.btnEditBottomVoice = Utils.findRequiredViewAsType(source, R.id.btn_edit_bottom_voice,
        "field 'btnEditBottomVoice'", RadioButton.class);
    target.rgBottom = Utils
        .findRequiredViewAsType(source, R.id.rg_bottom, "field 'rgBottom'", RadioGroup.class);
    target.editManagerLayout = Utils
        .findRequiredViewAsType(source, R.id.edit_manager_layout, "field 'editManagerLayout'",
            RelativeLayout.class);
    // The id btn_keyborad and the field btnKeyboard are spelled differently; each must match the
    // layout and the activity respectively.
    view = Utils
        .findRequiredView(source, R.id.btn_keyborad, "field 'btnKeyboard' and method 'keyboard'");
    target.btnKeyboard = Utils.castView(view, R.id.btn_keyborad, "field 'btnKeyboard'",
        RadioButton.class);
    viewKeyboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.keyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_words_style,
        "field 'btnWordsStyle' and method 'wordsStyle'");
    target.btnWordsStyle = Utils.castView(view, R.id.btn_words_style, "field 'btnWordsStyle'",
        RadioButton.class);
    viewWordsStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wordsStyle();
      }
    });
    target.wordsStyleSettingView = Utils
        .findRequiredViewAsType(source, R.id.words_style_setting_view, "field 'wordsStyleSettingView'",
            RelativeLayout.class);
    target.editSpinner = Utils
        .findRequiredViewAsType(source, R.id.edit_spinner, "field 'editSpinner'", Spinner.class);
    target.colorSeekbar = Utils
        .findRequiredViewAsType(source, R.id.color_seekbar, "field 'colorSeekbar'", SeekBar.class);
    target.toggleBold = Utils
        .findRequiredViewAsType(source, R.id.toggle_bold, "field 'toggleBold'", ToggleButton.class);
    target.toggleShadow = Utils
        .findRequiredViewAsType(source, R.id.toggle_shadow, "field 'toggleShadow'", ToggleButton.class);
    // Bound for its click only, with no activity field, so after binding this view is reachable
    // only through viewEditConfirm.
    view = Utils.findRequiredView(source, R.id.btn_edit_confirm, "method 'confirm'");
    viewEditConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditActivity target = this.target;
    // Clearing this.target before anything else makes a repeated call fail here instead of
    // dereferencing the already-nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view hierarchy; activity code
    // that reads these fields after unbind() gets null.
    target.videoView = null;
    target.mediaController = null;
    target.videoLayout = null;
    target.editViewpager = null;
    target.previewLayout = null;
    target.btnEditBack = null;
    target.btnEditSave = null;
    target.editTopbar = null;
    target.editDescribe = null;
    target.btnEditBottomCut = null;
    target.btnEditBottomWords = null;
    target.btnEditBottomVoice = null;
    target.rgBottom = null;
    target.editManagerLayout = null;
    target.btnKeyboard = null;
    target.btnWordsStyle = null;
    target.wordsStyleSettingView = null;
    target.editSpinner = null;
    target.colorSeekbar = null;
    target.toggleBold = null;
    target.toggleShadow = null;

    // The anonymous listeners capture target, so removing them stops a lingering view from calling
    // into, and keeping alive, the unbound activity.
    viewEditBack.setOnClickListener(null);
    viewEditBack = null;
    viewEditSave.setOnClickListener(null);
    viewEditSave = null;
    viewKeyboard.setOnClickListener(null);
    viewKeyboard = null;
    viewWordsStyle.setOnClickListener(null);
    viewWordsStyle = null;
    viewEditConfirm.setOnClickListener(null);
    viewEditConfirm = null;
  }
}
