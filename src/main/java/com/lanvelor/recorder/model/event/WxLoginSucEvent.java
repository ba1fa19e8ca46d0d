/*
 * Immutable event holding the nickname, token and account a WeChat sign-in returned, all set once
 * by its constructor.
 */
package com.lanvelor.recorder.model.event;

/**
 * The account a WeChat sign-in answered with.
 */
public class WxLoginSucEvent {
    public final String nickname;
    public final String token;
    public final String account;

    public WxLoginSucEvent(String nickname, String token, String account) {
        this.nickname = nickname;
        this.token = token;
        this.account = account;
    }
}
