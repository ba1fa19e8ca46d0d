package tutu;

import com.lanvelor.recorder.model.bean.ShareQrcodeBean;
import com.lanvelor.recorder.model.http.response.ApiHttpResponse;

import java.util.Map;

/**
 * Each method declares one server route by the path string on it and returns a reactive
 * io.reactivex.i.
 */
public interface InviteApi {
    @ajc
    @ajm(a = "/activity/invitefriendsapi/successfully_share")
    io.reactivex.i<ApiHttpResponse> successfullyShare(@aja(a = "sid") int sid);

    @ajc
    @ajm(a = "/activity/invitefriendsapi/share_qrcode")
    io.reactivex.i<ApiHttpResponse<ShareQrcodeBean>> getShareQrcode(@aja(a = "token") String token);

    @ajc
    @ajm(a = "/service/upload/determine_video_exist")
    io.reactivex.i<ApiHttpResponse> determineVideoExist(@ajb Map<String, String> map);
}
