/*
 * Looks up the record screen's views in a fragment's inflated layout, stores them in the
 * fragment's fields, and sends clicks on six of them to the fragment's handlers. The constructor
 * must run once the layout exists, because every lookup is required and fails on a missing id;
 * unbind undoes the binding afterward. Views that carry a listener are also kept in this class's
 * own fields so unbind can detach those listeners, which capture the fragment, before dropping the
 * references. A second call to unbind throws, because target is already null.
 */
package com.lanvelor.recorder.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvelor.recorder.R;

public class RecordFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private RecordFragment target;

  /**
   * Held only so unbind can detach its click listener; the same holds for the five view fields
   * below.
   */
  private View btnRecordCtrlView;

  private View btnSdView;

  private View btnFdView;

  private View btnFhdView;

  private View imgScreenOrientationView;

  private View settingView;

  @UiThread
  public RecordFragment_ViewBinding(final RecordFragment target, View source) {
    this.target = target;

    View view;
    // The third argument is the text ButterKnife puts in the error it raises when the id is
    // absent, naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_record_ctrl, "field 'btnRecordCtrl' and method 'recordHandler'");
    target.btnRecordCtrl = Utils.castView(view, R.id.btn_record_ctrl, "field 'btnRecordCtrl'", LottieAnimationView.class);
    btnRecordCtrlView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main looper
    // runs its re-enable post, so a quick double tap on the record button calls recordHandler once
    // rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordHandler();
      }
    });
    // Views that only display get found and cast in one call with no listener, so this class keeps
    // no reference to them.
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.recordClock = Utils.findRequiredViewAsType(source, R.id.record_clock, "field 'recordClock'", Chronometer.class);
    view = Utils.findRequiredView(source, R.id.btn_sd, "field 'btnSd' and method 'checkedSd'");
    target.btnSd = Utils.castView(view, R.id.btn_sd, "field 'btnSd'", TextView.class);
    btnSdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkedSd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fd, "field 'btnFd' and method 'checkedFd'");
    target.btnFd = Utils.castView(view, R.id.btn_fd, "field 'btnFd'", TextView.class);
    btnFdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkedFd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fhd, "field 'btnFhd' and method 'checkedFhd'");
    target.btnFhd = Utils.castView(view, R.id.btn_fhd, "field 'btnFhd'", TextView.class);
    btnFhdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkedFhd();
      }
    });
    target.groupChangeBitrate = Utils.findRequiredViewAsType(source, R.id.grouo_change_birate, "field 'groupChangeBitrate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_current_screen_orientation, "field 'imgScreenOrientation' and method 'changeRecordScreenOrientation'");
    target.imgScreenOrientation = Utils.castView(view, R.id.img_current_screen_orientation, "field 'imgScreenOrientation'", ImageView.class);
    imgScreenOrientationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeRecordScreenOrientation();
      }
    });
    // Looked up in two steps like the clickable views but given no listener, so unbind has no
    // listener to detach for it.
    view = Utils.findRequiredView(source, R.id.tv_current_screen_orientation, "field 'tvScreenOrientation'");
    target.tvScreenOrientation = Utils.castView(view, R.id.tv_current_screen_orientation, "field 'tvScreenOrientation'", TextView.class);
    target.tvRecordStatus = Utils.findRequiredViewAsType(source, R.id.tv_record_status, "field 'tvRecordStatus'", TextView.class);
    // The settings icon binds only a method and the fragment has no field for it, so settingView
    // is the only reference kept.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'enterSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields lets the discarded view tree be collected while the
    // fragment instance lives on.
    target.btnRecordCtrl = null;
    target.tvRecord = null;
    target.recordClock = null;
    target.btnSd = null;
    target.btnFd = null;
    target.btnFhd = null;
    target.groupChangeBitrate = null;
    target.imgScreenOrientation = null;
    target.tvScreenOrientation = null;
    target.tvRecordStatus = null;

    // Detaching each listener drops the anonymous class's captured reference to the fragment.
    btnRecordCtrlView.setOnClickListener(null);
    btnRecordCtrlView = null;
    btnSdView.setOnClickListener(null);
    btnSdView = null;
    btnFdView.setOnClickListener(null);
    btnFdView = null;
    btnFhdView.setOnClickListener(null);
    btnFhdView = null;
    imgScreenOrientationView.setOnClickListener(null);
    imgScreenOrientationView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
