/*
 * Binds the video detail screen's views into the activity's fields by resource id and wires the
 * share icon's click to onShareClick. Construct it on the UI thread once the content view is set,
 * since every lookup must find its view. unbind then nulls each field and detaches the click
 * listener, and it may run only once.
 */
package com.lanvelor.recorder.ui.square.videodetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvelor.recorder.R;
import com.webvideoview.UniversalMediaController;
import com.webvideoview.UniversalVideoView;

public class VideoDetailActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind; null afterwards marks the binding as spent.
     */
    private VideoDetailActivity target;

    /**
     * Kept only so unbind can still remove the click listener from the share view after the
     * activity's field has been nulled.
     */
    private View imgShareView;

    @UiThread
    public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
        // Searches the whole window from the decor view, so the ids may sit anywhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
        this.target = target;

        // Each required lookup fails, naming the quoted field, if its id is missing or the view
        // has another type, so the layout and these fields must change together.
        target.videoViewContainer = Utils.findRequiredViewAsType(source, R.id.video_view_container, "field 'videoViewContainer'", FrameLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", UniversalVideoView.class);
        target.mediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mediaController'", UniversalMediaController.class);
        target.recomList = Utils.findRequiredViewAsType(source, R.id.recom_list, "field 'recomList'", RecyclerView.class);
        target.videoDetailLayout = Utils.findRequiredViewAsType(source, R.id.video_detail_layout, "field 'videoDetailLayout'", LinearLayout.class);
        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", FrameLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
        target.imgUserIcon = Utils.findRequiredViewAsType(source, R.id.img_detail_user_icon, "field 'imgUserIcon'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_detail_user_name, "field 'tvUserName'", TextView.class);
        target.tvPlayTotal = Utils.findRequiredViewAsType(source, R.id.tv_detail_play_total, "field 'tvPlayTotal'", TextView.class);
        target.tvUploadDate = Utils.findRequiredViewAsType(source, R.id.tv_detail_upload_date, "field 'tvUploadDate'", TextView.class);
        target.tvVideoDesc = Utils.findRequiredViewAsType(source, R.id.tv_detail_desc, "field 'tvVideoDesc'", TextView.class);
        View view;
        // The share view is fetched once untyped so that the same instance serves both the typed
        // field and the click listener.
        view = Utils.findRequiredView(source, R.id.img_detail_share, "field 'imgShare' and method 'onShareClick'");
        target.imgShare = Utils.castView(view, R.id.img_detail_share, "field 'imgShare'", ImageView.class);
        imgShareView = view;
        // The anonymous listener captures target, which is why unbind must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_video_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDetailActivity target = this.target;
        // A second call throws here, since the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoViewContainer = null;
        target.videoView = null;
        target.mediaController = null;
        target.recomList = null;
        target.videoDetailLayout = null;
        target.videoLayout = null;
        target.bottomLayout = null;
        target.imgUserIcon = null;
        target.tvUserName = null;
        target.tvPlayTotal = null;
        target.tvUploadDate = null;
        target.tvVideoDesc = null;
        target.imgShare = null;
        target.tvTitle = null;

        // Uses the saved view rather than target.imgShare, which was set to null just above.
        imgShareView.setOnClickListener(null);
        imgShareView = null;
    }
}
