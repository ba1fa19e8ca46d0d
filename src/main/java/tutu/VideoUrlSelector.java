package tutu;

import android.text.TextUtils;

import com.lanvelor.recorder.ui.square.videodetail.VideoDetailActivity;

/**
 * Picks the stream a video starts with from the server's ssl_definition (the values of
 * VideoDetailActivity: 1 = 标清 SD, 2 = 高清 HD, 3 = 原画 FHD).
 */
public class VideoUrlSelector {

    /**
     * The URL of the definition ssl names; any other value means HD. When that URL is empty the
     * original (fhdUrl, the main video_url) is played, then HD, then SD.
     */
    public static String select(int ssl, String hdUrl, String sdUrl, String fhdUrl) {
        String chosen;
        if (ssl == VideoDetailActivity.DEFAULT_SD) {
            chosen = sdUrl;
        } else if (ssl == VideoDetailActivity.DEFAULT_ORIGINAL) {
            chosen = fhdUrl;
        } else {
            chosen = hdUrl;
        }
        for (String url : new String[]{chosen, fhdUrl, hdUrl, sdUrl}) {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return chosen;
    }
}
