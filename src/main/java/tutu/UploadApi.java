package tutu;

import com.lanvelor.recorder.model.bean.HaveUploadBean;
import com.lanvelor.recorder.model.bean.ImageUploadBean;
import com.lanvelor.recorder.model.http.response.ApiHttpResponse;

import java.util.Map;

public interface UploadApi {
    @ajd(a = "/activity/whcontestapi/have_upload")
    io.reactivex.i<HaveUploadBean> getHaveUpload(@ajr(a = "token") String token);

    /**
     * The image travels as a String field, so its bytes must already be base64 text before this
     * call.
     */
    @ajc
    @ajm(a = "/service/upload/image_base64")
    io.reactivex.i<ApiHttpResponse<ImageUploadBean>> uploadImageBase64(@aja(a = "token") String token,
                                                                       @aja(a = "file") String file);

    @ajc
    @ajm(a = "/service/feedback/submit")
    io.reactivex.i<ApiHttpResponse> submitFeedback(@ajb Map<String, String> map);
}
