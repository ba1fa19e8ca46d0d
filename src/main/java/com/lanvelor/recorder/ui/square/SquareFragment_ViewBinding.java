/*
 * Binds the square fragment's layout views into its fields and routes clicks on the settings icon
 * to enterSetting, then undoes both in unbind. Each lookup is required, so the constructor fails
 * on the first id that is missing from the inflated view. unbind may run only once: it nulls every
 * bound field and removes the settings listener.
 */
package com.lanvelor.recorder.ui.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.widget.BannerView;
import com.lanvelor.recorder.widget.PullToRefreshLayout;

public class SquareFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the fragment's fields. Setting it to null there also marks the
   * binding as cleared.
   */
  private SquareFragment target;

  /**
   * Not a fragment field; kept here so unbind can remove the click listener.
   */
  private View viewSquareSetting;

  @UiThread
  public SquareFragment_ViewBinding(final SquareFragment target, View source) {
    this.target = target;

    View view;
    target.viewpagerCategory = Utils.findRequiredViewAsType(source, R.id.viewpager_category, "field 'viewpagerCategory'", ViewPager.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.mPullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mPullToRefreshLayout, "field 'mPullToRefreshLayout'", PullToRefreshLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerView.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.layout_banner_container, "field 'bannerContainer'", FrameLayout.class);
    // Bound as a plain View with no type check, unlike the other fields.
    target.loadingView = Utils.findRequiredView(source, R.id.tab_loading_layout, "field 'loadingView'");
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'imgLoading'", ImageView.class);
    target.llErrorLayout = Utils.findRequiredViewAsType(source, R.id.tab_error_layout, "field 'llErrorLayout'", LinearLayout.class);
    target.imgLoadingError = Utils.findRequiredViewAsType(source, R.id.img_loading_error, "field 'imgLoadingError'", ImageView.class);
    target.tvLoadingError = Utils.findRequiredViewAsType(source, R.id.tv_loading_error, "field 'tvLoadingError'", TextView.class);
    target.btnReload = Utils.findRequiredViewAsType(source, R.id.network_error_reload, "field 'btnReload'", Button.class);
    // The settings icon is looked up only to attach the click handler, so the fragment never holds
    // a reference to it.
    view = Utils.findRequiredView(source, R.id.iv_sqaure_setting, "method 'enterSetting'");
    viewSquareSetting = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks, so a fast double tap does
    // not call enterSetting twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareFragment target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpagerCategory = null;
    target.appBarLayout = null;
    target.mPullToRefreshLayout = null;
    target.mTabLayout = null;
    target.bannerView = null;
    target.bannerContainer = null;
    target.loadingView = null;
    target.coordinatorLayout = null;
    target.imgLoading = null;
    target.llErrorLayout = null;
    target.imgLoadingError = null;
    target.tvLoadingError = null;
    target.btnReload = null;

    // Removing the listener drops the anonymous class, which captures the fragment, from the view.
    viewSquareSetting.setOnClickListener(null);
    viewSquareSetting = null;
  }
}
