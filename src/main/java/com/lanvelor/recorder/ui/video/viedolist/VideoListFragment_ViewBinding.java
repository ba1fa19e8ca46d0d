/*
 * Connects VideoListFragment to its layout. The constructor looks up five required views by id,
 * stores them in the fragment's fields, and wires two click views to enterSetting and
 * inputFileClick. unbind reverses this by clearing the fields and listeners, and may be called
 * only once.
 */
package com.lanvelor.recorder.ui.video.viedolist;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.widget.PathIndicatorView;

public class VideoListFragment_ViewBinding implements Unbinder {
  private VideoListFragment target;

  /**
   * The click views are kept so that unbind can remove their listeners.
   */
  private View view2131689820;

  private View view2131689854;

  @UiThread
  public VideoListFragment_ViewBinding(final VideoListFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from source, and names the field or method
    // in its message, so a layout without one of these ids fails at bind time.
    target.pathIndicatorView = Utils.findRequiredViewAsType(source, R.id.path_indicator, "field 'pathIndicatorView'", PathIndicatorView.class);
    target.rlVideoList = Utils.findRequiredViewAsType(source, R.id.rl_video_list, "field 'rlVideoList'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.loadingLayout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.tvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tvHomeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'enterSetting'");
    view2131689820 = view;
    // DebouncingOnClickListener lets through only the first tap of a quick burst, so a double tap
    // opens the settings or the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_file, "method 'inputFileClick'");
    view2131689854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputFileClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners drops the references between the fragment and its views.
    target.pathIndicatorView = null;
    target.rlVideoList = null;
    target.emptyLayout = null;
    target.loadingLayout = null;
    target.tvHomeTitle = null;

    view2131689820.setOnClickListener(null);
    view2131689820 = null;
    view2131689854.setOnClickListener(null);
    view2131689854 = null;
  }
}
