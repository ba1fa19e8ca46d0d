package com.lanvelor.recorder.model.bean;

/**
 * An answer that carries code and msg at its top level; code 1 is success.
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
