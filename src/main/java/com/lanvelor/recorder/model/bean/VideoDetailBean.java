/*
 * Holds the answer to a single video's detail request: BaseBean supplies the envelope fields, and
 * data carries the video itself, which callers read only through getters. Each field is named
 * after its JSON key, so renaming a field breaks the mapping.
 */
package com.lanvelor.recorder.model.bean;

/**
 * One video's details: {"code":1,"msg":"...","data":{...}}.
 */
public class VideoDetailBean extends BaseBean {
    /**
     * Stays null when the answer carries no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * video_url is the original (原画) stream; ssl_definition names the one to start with
     * (1 标清, 2 高清, 3 原画, see VideoUrlSelector). Times are "yyyy-MM-dd HH:mm:ss".
     */
    public static class DataBean {
        private String video_url;
        private String video_name;
        private int play_total;
        private String play_url;
        private String video_sd_url;
        private String video_hd_url;
        /**
         * Holds the definition code to start playback with; if the key is absent it stays 0, which
         * matches none of the three codes.
         */
        private int ssl_definition;
        private String uploader_headimgurl;
        private String uploader_nickname;
        /**
         * Both times stay as the server's strings; nothing here parses them.
         */
        private String update_time;
        private String create_time;

        public String getVideo_url() {
            return video_url;
        }

        public String getVideo_name() {
            return video_name;
        }

        public int getPlay_total() {
            return play_total;
        }

        public String getPlay_url() {
            return play_url;
        }

        public String getVideo_sd_url() {
            return video_sd_url;
        }

        public String getVideo_hd_url() {
            return video_hd_url;
        }

        public int getSsl_definition() {
            return ssl_definition;
        }

        public String getUploader_headimgurl() {
            return uploader_headimgurl;
        }

        public String getUploader_nickname() {
            return uploader_nickname;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
