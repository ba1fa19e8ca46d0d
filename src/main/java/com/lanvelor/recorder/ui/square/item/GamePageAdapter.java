/*
 * Keeps its own copy of the video entries and shows each as a cover image and a title. setData
 * replaces the copy with a full refresh, and setMoreData appends a page with a range insert.
 * Binding sets a click listener that opens the detail page through the router, passing the entry's
 * ids, name, play count and each quality URL.
 */
package com.lanvelor.recorder.ui.square.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.model.bean.VideosBean;

import java.util.ArrayList;
import java.util.List;

import tutu.AppConstants;

/**
 * The video grid of a square category (and the recommended list of the detail page). A tap opens
 * the video's detail page as an inner jump.
 */
public class GamePageAdapter extends RecyclerView.Adapter<GamePageAdapter.VideoHolder> {

    private final Context mContext;
    /**
     * A private copy, so later changes to the caller's list reach the grid only through setData or
     * setMoreData.
     */
    private final List<VideosBean.DataEntity> list = new ArrayList<>();

    public GamePageAdapter(Context context, List<VideosBean.DataEntity> data) {
        mContext = context;
        // The data list must not be null; addAll throws NullPointerException on null.
        list.addAll(data);
    }

    public void setData(List<VideosBean.DataEntity> data) {
        list.clear();
        list.addAll(data);
        // Replacing everything needs a full refresh, since positions and counts may all change.
        notifyDataSetChanged();
    }

    public void setMoreData(List<VideosBean.DataEntity> data) {
        // The insert starts at the old size. For example, 20 shown and 10 more give
        // notifyItemRangeInserted(20, 10), so rows already shown are not rebound.
        int start = list.size();
        list.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // covers load through the grid's own fragment, so its pauseRequests / resumeRequests apply to them
        return new VideoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_game_page, parent, false), Glide.with(parent));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // Final so the click listener captures the entry for this bind.
        final VideosBean.DataEntity video = list.get(position);
        holder.tvTitle.setText(video.getVideo_name());
        // The placeholder shows while the cover loads.
        holder.glide.load(video.getVideo_cover()).placeholder(R.drawable.default_picture).into(holder.imgCover);
        // The listener is replaced on every bind, so a recycled holder opens the video it now
        // shows and not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value the detail page needs travels as an extra. The inner-jump flag marks
                // the open as coming from inside the app.
                ARouter.getInstance().build(AppConstants.videoDetailPath)
                        .withString("videoId", video.getVideo_id())
                        .withString("videoUrl", video.getVideo_url())
                        .withString("videoName", video.getVideo_name())
                        .withInt("videoPlayTotal", video.getPlay_total())
                        .withString("playUrl", video.getPlay_url())
                        .withString("videoSdUrl", video.getVideo_sd_url())
                        .withString("videoHdUrl", video.getVideo_hd_url())
                        .withString("videoFhdUrl", video.getVideo_fhd_url())
                        .withBoolean("IS_FROM_INNER_JUMP", true)
                        .navigation(mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView tvTitle;
        /**
         * The RequestManager of the parent, kept per holder so cover loads follow the grid's
         * lifecycle.
         */
        final RequestManager glide;

        VideoHolder(View view, RequestManager glide) {
            super(view);
            this.glide = glide;
            imgCover = view.findViewById(R.id.img_game_video_cover);
            tvTitle = view.findViewById(R.id.tv_game_video_title);
        }
    }
}
