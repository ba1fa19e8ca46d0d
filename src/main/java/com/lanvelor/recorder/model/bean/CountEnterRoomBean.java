/*
 * Adds to BaseBean's code and msg a data object, from which getRecord_id reads the id of the
 * opened record.
 */
package com.lanvelor.recorder.model.bean;

/**
 * The answer of /service/record/open: {"code":1,"msg":"...","data":{"record_id":7}}.
 */
public class CountEnterRoomBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int record_id;

        public int getRecord_id() {
            return record_id;
        }
    }
}
