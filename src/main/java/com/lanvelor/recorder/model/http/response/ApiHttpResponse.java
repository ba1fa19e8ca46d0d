package com.lanvelor.recorder.model.http.response;

/**
 * The backend's envelope {"code":1,"msg":"...","data":...}; code 1 is success.
 */
public class ApiHttpResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
