/*
 * Lays banner pictures side by side in a single horizontal LinearLayout inside the scroll view,
 * each as wide as the display. setBanners rebuilds the whole row from the list, loading each
 * picture with Glide behind a placeholder. A tap first sends an analytics event with the banner's
 * id and title, then navigates through ARouter to the common web page with the banner's URL, title
 * and id.
 */
package com.lanvelor.recorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.lanvelor.recorder.R;
import com.lanvelor.recorder.model.bean.BannerBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tutu.AnalyticsTracker;
import tutu.AppConstants;
import tutu.ParamKeys;

/**
 * A horizontal row of banner pictures, one screen wide each. A tap counts the banner and opens its
 * web page.
 */
public class BannerView extends HorizontalScrollView {

    /**
     * A HorizontalScrollView takes one direct child, so every picture goes into this row.
     */
    private final LinearLayout row;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow with the number of pictures, and the scroll view
        // scrolls across it.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setBanners(List<BannerBean> banners) {
        // Removing the old pictures makes each call replace the row rather than add to it; an
        // empty list leaves the row empty.
        row.removeAllViews();
        // The display width, not this view's width, sets each picture's size; three banners on a
        // 1080-pixel display make a 3240-pixel row.
        int width = getResources().getDisplayMetrics().widthPixels;
        for (final BannerBean banner : banners) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(banner.getImage_url()).placeholder(R.drawable.default_picture).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(ParamKeys.idKey, String.valueOf(banner.getBanner_id()));
                    params.put(ParamKeys.nameKey, banner.getTitle());
                    AnalyticsTracker.onEvent(ParamKeys.SquareEvents.squareItemBanner, params);
                    ARouter.getInstance().build(AppConstants.webCommonPath)
                            .withString("webUrl", banner.getUrl())
                            .withString("title", banner.getTitle())
                            .withInt("banner_id", banner.getBanner_id())
                            .navigation(getContext());
                }
            });
            row.addView(image, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
