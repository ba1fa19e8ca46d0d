/*
 * Declares Retrofit routes for a contest's upload status, base64 image upload and feedback
 * submission, passing the token as a query or form field.
 */
package tutu;

import com.lanvelor.recorder.model.bean.HaveUploadBean;
import com.lanvelor.recorder.model.bean.ImageUploadBean;
import com.lanvelor.recorder.model.http.response.ApiHttpResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UploadApi {
    @GET("/activity/whcontestapi/have_upload")
    Observable<HaveUploadBean> getHaveUpload(@Query("token") String token);

    /**
     * The image travels as base64 text in a url-encoded form field, so the body is larger than the
     * raw image bytes.
     */
    @FormUrlEncoded
    @POST("/service/upload/image_base64")
    Observable<ApiHttpResponse<ImageUploadBean>> uploadImageBase64(@Field("token") String token,
                                                                       @Field("file") String file);

    @FormUrlEncoded
    @POST("/service/feedback/submit")
    Observable<ApiHttpResponse> submitFeedback(@FieldMap Map<String, String> map);
}
