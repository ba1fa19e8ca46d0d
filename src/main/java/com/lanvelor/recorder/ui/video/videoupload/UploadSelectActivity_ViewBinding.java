/*
 * Binds UploadSelectActivity's views and its two click handlers. The one-argument constructor
 * searches the activity's window decor view, and the two-argument one searches any given root. The
 * back image and the finish text get debounced listeners that call onBackBtn and onFinishBtn,
 * while the title and the list view are only looked up. unbind() clears every bound field and both
 * listeners, and throws if it is called a second time.
 */
package com.lanvelor.recorder.ui.video.videoupload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelor.recorder.R;

public class UploadSelectActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(). After that the null check makes any further unbind() call fail.
     */
    private UploadSelectActivity target;
    /**
     * The two clickable views are kept only so their listeners can be removed in unbind().
     */
    private View viewBack;
    private View viewFinish;

    @UiThread
    public UploadSelectActivity_ViewBinding(UploadSelectActivity target) {
        // Searching the decor view covers the whole content of the activity window, so every id in
        // the layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadSelectActivity_ViewBinding(final UploadSelectActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_upload_select_back, "field 'imgBack' and method 'onBackBtn'");
        target.imgBack = Utils.castView(view, R.id.btn_upload_select_back, "field 'imgBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackBtn();
            }
        });
        // The title and the list view only need field references, so they are looked up and cast
        // in one call and no listener is attached.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_upload_select_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_upload_select_finish, "field 'tvFinish' and method 'onFinishBtn'");
        target.tvFinish = Utils.castView(view, R.id.tv_upload_select_finish, "field 'tvFinish'", TextView.class);
        viewFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinishBtn();
            }
        });
        target.mSelectListView = Utils.findRequiredViewAsType(source, R.id.list_view_select, "field 'mSelectListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadSelectActivity target = this.target;
        // The local copy lets the field be cleared first, so double unbinding fails here before
        // any views are touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.tvTitle = null;
        target.tvFinish = null;
        target.mSelectListView = null;

        // Removing the listeners breaks the link from the views back to the activity through the
        // anonymous listener classes.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewFinish.setOnClickListener(null);
        viewFinish = null;
    }
}
