package tutu;

/**
 * The string value, not the field name, is the event identity. Editing a value changes which event
 * every sender and receiver of that string refers to.
 */
public interface EventNames {
    String uiEditProgressUpdateEvent = "EVENT_UI_EDIT_PROGRESS_UPDATE";
    String uiVideoNumUpdateEvent = "EVENT_UI_VIDEO_NUM_UPDATE";

    /**
     * The value's spelling differs from the field name. Keep it as is, since only code using this
     * exact string will match.
     */
    String screenOrientationChangedEvent = "EVENT_SCREEN_ORIENTENTION_CHANGED";
    String actResultEvent = "EVENT_ACT_RESULT";

    String webStatShareEvent = "EVENT_WEB_STAT_SHARE";
    String webStatShareSuccessEvent = "EVENT_WEB_STAT_SHARE_SUCCESS";
    String webShowShareSuccessEvent = "EVENT_WEB_SHOW_SHARE_SUCCESS";
    String webShareFailureEvent = "EVENT_WEB_SHARE_FAILURE";
    String imageUploadEvent = "EVENT_IMAGE_UPLOAD";
    String actSwitchTabEvent = "EVENT_ACT_SWITCH_TAB";
    String verRecentEvent = "EVENT_VER_RECENT";
    String verUpgradeArrivedEvent = "EVENT_VER_UPGRADE_ARRIVED";
    String verUpgradeProgressUpdateEvent = "EVENT_VER_UPGRADE_PROGRESS_UPDATE";

    String wechatRespEvent = "EVENT_WECHAT_RESP";
    String wechatCancelEvent = "EVENT_WECHAT_CANCEL";
    String wechatErrEvent = "EVENT_WECHAT_ERR";

    String shareEvent = "EVENT_SHARE";

    String recStartEvent = "EVENT_REC_START";
    String recStopEvent = "EVENT_REC_STOP";
    String recPermitDenyEvent = "EVENT_REC_PERMIT_DENY";
    String recCompletedEvent = "EVENT_REC_COMPLETED";
    String recResumeEvent = "EVENT_REC_RESUME";
    String recPauseEvent = "EVENT_REC_PAUSE";

    String avUploadEvent = "EVENT_AV_UPLOAD";
    String avPlayCompletedEvent = "EVENT_AV_PLAY_COMPLETED";

    String avPreSeekbarUpdateEvent = "EVENT_AV_PRE_SEEKBAR_UPDATE";
    String avPreSeekbarOnChangedEvent = "EVENT_AV_PRE_SEEKBAR_ON_CHANGED";

    String uiCutProgressUpdateEvent = "EVENT_UI_CUT_PROGRESS_UPDATE";
}
