package com.lanvelor.recorder.model.bean;

/**
 * One banner: its id, the title and web page it opens (/web/common), and its picture.
 */
public class BannerBean {
    private int banner_id;
    private String title;
    private String url;
    private String image_url;

    public int getBanner_id() {
        return banner_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage_url() {
        return image_url;
    }
}
