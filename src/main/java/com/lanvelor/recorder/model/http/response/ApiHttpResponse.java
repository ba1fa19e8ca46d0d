package com.lanvelor.recorder.model.http.response;

import com.lanvelor.recorder.model.bean.BaseBean;

/**
 * The backend's envelope {"code":1,"msg":"...","data":...}; code 1 is success.
 */
public class ApiHttpResponse<T> extends BaseBean {
    private T data;

    public T getData() {
        return data;
    }
}
