/*
 * Declares Retrofit routes for invite-friend sharing and for checking whether a video already
 * exists on the server. All three are form-encoded POSTs, so each @Field value, and each entry of
 * the @FieldMap, is sent as a url-encoded body parameter.
 */
package tutu;

import com.lanvelor.recorder.model.bean.ShareQrcodeBean;
import com.lanvelor.recorder.model.http.response.ApiHttpResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each method declares one server route by the path string on it and returns a reactive
 * io.reactivex.Observable.
 */
public interface InviteApi {
    @FormUrlEncoded
    @POST("/activity/invitefriendsapi/successfully_share")
    Observable<ApiHttpResponse> successfullyShare(@Field("sid") int sid);

    @FormUrlEncoded
    @POST("/activity/invitefriendsapi/share_qrcode")
    Observable<ApiHttpResponse<ShareQrcodeBean>> getShareQrcode(@Field("token") String token);

    /**
     * The map's entries are sent as they are, so the caller chooses every parameter name this
     * route receives.
     */
    @FormUrlEncoded
    @POST("/service/upload/determine_video_exist")
    Observable<ApiHttpResponse> determineVideoExist(@FieldMap Map<String, String> map);
}
