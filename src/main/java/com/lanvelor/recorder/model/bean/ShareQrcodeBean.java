package com.lanvelor.recorder.model.bean;

/**
 * The data of /activity/invitefriendsapi/share_qrcode: the share id of this user's invite and its
 * QR-code picture.
 */
public class ShareQrcodeBean {
    private int sid;
    private String qrcode_url;

    public int getSid() {
        return sid;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }
}
