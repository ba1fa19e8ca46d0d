/*
 * Binds the banner web screen's views into the activity's fields and routes the back and share
 * icons to onBackBtnClick and onShareClick. The one-argument constructor searches the window's
 * decor view, so the content view must already be set. unbind may run only once: it nulls the
 * fields and removes both click listeners.
 */
package com.lanvelor.recorder.ui.square.bannerweb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelor.recorder.R;

public class BannerWebActivity_ViewBinding implements Unbinder {
  private BannerWebActivity target;

  private View viewBack;

  private View viewShare;

  @UiThread
  public BannerWebActivity_ViewBinding(BannerWebActivity target) {
    // Searches the whole window, which is valid once the activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BannerWebActivity_ViewBinding(final BannerWebActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.com_webview, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_competition_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is an ImageView before it is stored.
    view = Utils.findRequiredView(source, R.id.btn_competition_back, "field 'imgBack' and method 'onBackBtnClick'");
    target.imgBack = Utils.castView(view, R.id.btn_competition_back, "field 'imgBack'", ImageView.class);
    // Kept separately from imgBack so the listener can be removed after the field is nulled.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_competition_share, "field 'imgShare' and method 'onShareClick'");
    target.imgShare = Utils.castView(view, R.id.btn_competition_share, "field 'imgShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_webview, "field 'progressBar'", ProgressBar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container_web_view, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerWebActivity target = this.target;
    // Calling unbind twice throws here, and nothing is cleared a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvTitle = null;
    target.imgBack = null;
    target.imgShare = null;
    target.progressBar = null;
    target.container = null;

    // Detaching both listeners drops the anonymous classes that capture the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
