/*
 * Holds the names used when reporting analytics. The top-level constants are parameter keys, and
 * the nested interfaces group event names by area: square, video editing and recording. Members of
 * the nested interfaces are implicitly public static final. Each value is sent exactly as written.
 */
package tutu;

public interface ParamKeys {

    String idKey = "id";
    String fromKey = "from";
    String definitionKey = "definition";
    String orientationKey = "orientation";
    String nameKey = "name";
    String countKey = "count";
    String urlKey = "url";

    interface SquareEvents {
        String squareItemBanner = "square_item_banner";
        String squareCategoryType = "square_category_type";
        String squareVideoDetail = "square_video_detail";
        String squareVideoDetailFullscreen = "square_video_detail_fullscreen";
        String squareVideoDetailDefinition = "square_video_detail_definition";
        String squareVideoDetailShare = "square_video_detail_share";
    }

    /**
     * Mixes snake_case names with camelCase ones such as enterVideo, so a receiver must compare
     * each value exactly, case included.
     */
    interface VideoEvents {
        String videoEditTabChoose = "video_edit_tab_choose";
        String videoEditBtnChoose = "video_edit_btn_choose";
        String videoEditSave = "video_edit_save";

        String videoItemShare = "video_item_share";
        String videoItemMore = "video_item_more";
        String videoItemMoreRename = "video_item_more_rename";
        String enterVideo = "enterVideo";

        /**
         * 进入编辑页 edit
         */
        String enterEdit = "enterEdit";

        /**
         * 编辑-剪辑 cut
         */
        String eventCut = "eventCut";

        /**
         * 编辑-字幕 words
         */
        String eventWords = "eventWords";

        /**
         * 编辑-语音 voice
         */
        String eventVioce = "eventVioce";

        String deleteVideo = "deleteVideo";
        String importVideo = "importVideo";

    }

    /**
     * The snake_case action names and the camelCase startRecord/finishRecord are separate strings,
     * so reporting one doesn't stand in for the other.
     */
    interface RecordEvents {
        String recordDefinitionChoose = "record_definition_choose";
        String recordScreenOrientationChoose = "record_screen_orientation_choose";
        String recordActionStart = "record_action_start";
        String recordActionPause = "record_action_pause";
        String recordActionComplete = "record_action_complete";

        /**
         * 开始录制 startRecord
         */
        String startRecord = "startRecord";
        /**
         * 结束录制 finishRecord
         */
        String finishRecord = "finishRecord";
    }
}
