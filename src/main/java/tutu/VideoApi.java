/*
 * Declares Retrofit routes for game and tag lists, video info and recommendations, and per-record
 * stat reports (open, play, duration, full play, wait). Every route is a GET with query parameters
 * except getAllTags, which is a form-encoded POST. Some routes return their bean wrapped in
 * ApiHttpResponse and others return it bare, so each result is parsed by its own type.
 */
package tutu;

import com.lanvelor.recorder.model.bean.CountBean;
import com.lanvelor.recorder.model.bean.CountEnterRoomBean;
import com.lanvelor.recorder.model.bean.GameListBean;
import com.lanvelor.recorder.model.bean.TagListBean;
import com.lanvelor.recorder.model.bean.VideoDetailBean;
import com.lanvelor.recorder.model.bean.VideosBean;
import com.lanvelor.recorder.model.http.response.ApiHttpResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VideoApi {
    @GET("/service/video/getAllGame")
    Observable<ApiHttpResponse<List<GameListBean>>> getAllGames();

    @GET("/service/video/getRecomVideosByVideoid")
    Observable<VideosBean> getRecomVideosByVideoId(@Query("video_id") int videoId);

    @GET("/service/record/open")
    Observable<CountEnterRoomBean> openRecord(@Query("video_id") int videoId, @Query("type") int type);

    /**
     * video_id is a String here, while getRecomVideosByVideoId and openRecord take it as an int.
     */
    @GET("/service/video/getVideoinfo")
    Observable<VideoDetailBean> getVideoInfo(@Query("video_id") String videoId);

    @GET("/service/record/play")
    Observable<CountBean> playRecord(@Query("record_id") int recordId);

    /**
     * duration is an int, so a fractional duration must be converted before the call.
     */
    @GET("/service/record/duration")
    Observable<CountBean> recordDuration(@Query("record_id") int recordId, @Query("duration") int duration);

    @FormUrlEncoded
    @POST("/service/video/getAllTag")
    Observable<ApiHttpResponse<List<TagListBean>>> getAllTags(@Field("game_id") String gameId);

    @GET("/service/record/fullplay")
    Observable<CountBean> fullPlayRecord(@Query("record_id") int recordId);

    /**
     * Reports a record's wait_time alongside its id, like the other record stat routes.
     */
    @GET("/service/record/wait")
    Observable<CountBean> waitRecord(@Query("record_id") int recordId, @Query("wait_time") int waitTime);
}
