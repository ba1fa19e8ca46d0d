package tutu;

import com.lanvelor.recorder.model.bean.CountBean;
import com.lanvelor.recorder.model.bean.CountEnterRoomBean;
import com.lanvelor.recorder.model.bean.GameListBean;
import com.lanvelor.recorder.model.bean.TagListBean;
import com.lanvelor.recorder.model.bean.VideoDetailBean;
import com.lanvelor.recorder.model.bean.VideosBean;
import com.lanvelor.recorder.model.http.response.ApiHttpResponse;

import java.util.List;

public interface VideoApi {
    @ajd(a = "/service/video/getAllGame")
    io.reactivex.i<ApiHttpResponse<List<GameListBean>>> getAllGames();

    @ajd(a = "/service/video/getRecomVideosByVideoid")
    io.reactivex.i<VideosBean> getRecomVideosByVideoId(@ajr(a = "video_id") int videoId);

    @ajd(a = "/service/record/open")
    io.reactivex.i<CountEnterRoomBean> openRecord(@ajr(a = "video_id") int videoId, @ajr(a = "type") int type);

    /**
     * This takes video_id as a String, while the other methods here take it as an int. Keep each
     * signature as declared.
     */
    @ajd(a = "/service/video/getVideoinfo")
    io.reactivex.i<VideoDetailBean> getVideoInfo(@ajr(a = "video_id") String videoId);

    @ajd(a = "/service/record/play")
    io.reactivex.i<CountBean> playRecord(@ajr(a = "record_id") int recordId);

    /**
     * The unit of duration is not fixed by this interface. Callers must send whatever the route
     * expects.
     */
    @ajd(a = "/service/record/duration")
    io.reactivex.i<CountBean> recordDuration(@ajr(a = "record_id") int recordId, @ajr(a = "duration") int duration);

    /**
     * This sends game_id as a String field, unlike the int game_id in SquareApi.
     */
    @ajc
    @ajm(a = "/service/video/getAllTag")
    io.reactivex.i<ApiHttpResponse<List<TagListBean>>> getAllTags(@aja(a = "game_id") String gameId);

    @ajd(a = "/service/record/fullplay")
    io.reactivex.i<CountBean> fullPlayRecord(@ajr(a = "record_id") int recordId);

    /**
     * As with recordDuration, the unit of wait_time is left to the caller.
     */
    @ajd(a = "/service/record/wait")
    io.reactivex.i<CountBean> waitRecord(@ajr(a = "record_id") int recordId, @ajr(a = "wait_time") int waitTime);
}
