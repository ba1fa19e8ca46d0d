/*
 * ButterKnife binding for SquareCategoryFragment. The constructor looks up each annotated view by
 * id in the inflated layout and assigns it straight into the fragment's package-visible fields.
 * unbind then nulls those fields again and drops the target, so the binding can be released only
 * once.
 */
package com.lanvelor.recorder.ui.square.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvelor.recorder.R;
import com.lanvelor.recorder.widget.LoadMoreRecyclerView;

public class SquareCategoryFragment_ViewBinding implements Unbinder {
    private SquareCategoryFragment target;

    @UiThread
    public SquareCategoryFragment_ViewBinding(SquareCategoryFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
        // quoted field text is used in that error message.
        target.recyclerViewLiveHome = Utils.findRequiredViewAsType(source, R.id.recycler_view_live_home, "field 'recyclerViewLiveHome'", LoadMoreRecyclerView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.layout_tips, "field 'nestedScrollView'", NestedScrollView.class);
        target.gifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'gifView'", ImageView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SquareCategoryFragment target = this.target;
        // Clearing target before the fields means a second unbind call throws here instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the fragment's references to the views.
        target.recyclerViewLiveHome = null;
        target.nestedScrollView = null;
        target.gifView = null;
        target.loadingLayout = null;
        target.errorLayout = null;
        target.emptyLayout = null;
    }
}
