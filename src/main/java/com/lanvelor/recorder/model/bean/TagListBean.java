package com.lanvelor.recorder.model.bean;

/**
 * A tag of a game, for an upload.
 */
public class TagListBean {
    private String tag_id;
    private String tag_name;

    public String getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }
}
