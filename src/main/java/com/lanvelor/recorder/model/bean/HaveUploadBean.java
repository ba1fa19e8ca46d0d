package com.lanvelor.recorder.model.bean;

/**
 * The answer of /activity/whcontestapi/have_upload: code and msg only.
 */
public class HaveUploadBean extends BaseBean {
}
