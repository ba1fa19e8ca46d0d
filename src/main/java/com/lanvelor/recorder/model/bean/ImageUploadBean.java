package com.lanvelor.recorder.model.bean;

/**
 * An uploaded image (a video cover): where the server keeps it.
 */
public class ImageUploadBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
