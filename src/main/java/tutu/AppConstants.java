package tutu;

/**
 * The route paths start with "/" and carry no host.
 */
public interface AppConstants {

    String sslObjectKey = "sslObject";
    String webCommonPath = "/web/common";
    String serviceCommonPath = "/service/common";
    String serviceBizPath = "/service/biz";
    String videoDetailPath = "/act/video/detail";
    String recordCheckPath = "/act/record/check";
    String videoPreviewPath = "/act/video/preview";
    String homePath = "/act/home";
    String settingPath = "/act/setting";
    String uploadChunkPath = "/service/upload/chunk";
    String INVITE_FRIEND_URL = "/web/banner/5";
    /**
     * The page shared for a video that has no play_url of its own: the site of the default
     * backend.
     */
    String DEFAULT_PLAY_URL = ApiClient.DEFAULT_BASE_URL + "/";

    int levelOne = 1;
    int levelTwo = 2;
    int levelThree = 3;

    String shareSidKey = "KEY_SP_SHARE_SID";

}
