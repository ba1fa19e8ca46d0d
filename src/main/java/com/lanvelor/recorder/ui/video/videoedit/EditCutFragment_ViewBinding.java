/*
 * Binds the fragment's btn_cut view into cutBtn and routes its debounced clicks to cut(); unbind()
 * undoes both and may run only once.
 */
package com.lanvelor.recorder.ui.video.videoedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelor.recorder.R;

public class EditCutFragment_ViewBinding implements Unbinder {
  private EditCutFragment target;

  private View viewCut;

  /**
   * source is the fragment's root view; the lookup throws IllegalStateException if btn_cut is
   * missing or is not an ImageView.
   */
  @UiThread
  public EditCutFragment_ViewBinding(final EditCutFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cut, "field 'cutBtn' and method 'cut'");
    target.cutBtn = Utils.castView(view, R.id.btn_cut, "field 'cutBtn'", ImageView.class);
    viewCut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCutFragment target = this.target;
    // A null target means unbind() already ran, so a repeat call fails here before it reaches
    // viewCut, which is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cutBtn = null;

    viewCut.setOnClickListener(null);
    viewCut = null;
  }
}
