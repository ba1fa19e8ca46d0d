/*
 * Holds one page of a video grid as the server sent it: BaseBean gives the envelope, and data
 * holds the entries, each a read-only set of fields named after their JSON keys.
 */
package com.lanvelor.recorder.model.bean;

import java.util.List;

/**
 * A page of videos: {"code":1,"msg":"...","data":[{...}, ...]}.
 */
public class VideosBean extends BaseBean {
    /**
     * Null rather than empty when the answer has no data array.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One video of a grid: video_name is its title, video_cover its picture; the rest is what
     * /act/video/detail is opened with.
     */
    public static class DataEntity {
        private String video_id;
        private String video_name;
        private String video_cover;
        /**
         * Stays 0 when the key is missing.
         */
        private int play_total;
        private String play_url;
        private String video_url;
        private String video_sd_url;
        private String video_hd_url;
        /**
         * Unlike the detail answer, an entry carries this fourth stream URL beside video_url and
         * the sd and hd ones.
         */
        private String video_fhd_url;

        public String getVideo_id() {
            return video_id;
        }

        public String getVideo_name() {
            return video_name;
        }

        public String getVideo_cover() {
            return video_cover;
        }

        public int getPlay_total() {
            return play_total;
        }

        public String getPlay_url() {
            return play_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getVideo_sd_url() {
            return video_sd_url;
        }

        public String getVideo_hd_url() {
            return video_hd_url;
        }

        public String getVideo_fhd_url() {
            return video_fhd_url;
        }
    }
}
