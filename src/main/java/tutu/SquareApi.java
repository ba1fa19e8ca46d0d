package tutu;

import com.lanvelor.recorder.model.bean.BannerBean;
import com.lanvelor.recorder.model.bean.SquareGamesBean;
import com.lanvelor.recorder.model.bean.VideosBean;
import com.lanvelor.recorder.model.http.response.ApiHttpResponse;

import java.util.List;

public interface SquareApi {

    @ajd(a = "/service/video/getSquareGames")
    io.reactivex.i<ApiHttpResponse<SquareGamesBean>> getSquareGames();

    /**
     * The from and count parameters page through results. For example, from = 0 with count = 20
     * gives the first page, and from = 20 gives the next.
     */
    @ajd(a = "/service/video/getRecomVideos")
    io.reactivex.i<VideosBean> getRecomVideos(@ajr(a = "recom_id") int recomId,
                                              @ajr(a = "from") int from,
                                              @ajr(a = "count") int count);

    /**
     * Takes no parameters and returns every banner in one list.
     */
    @ajd(a = "/service/banner/getAllBanners_allType")
    io.reactivex.i<ApiHttpResponse<List<BannerBean>>> getAllBanners();

    @ajd(a = "/service/video/getGameVideos")
    io.reactivex.i<VideosBean> getGameVideos(@ajr(a = "game_id") int gameId,
                                             @ajr(a = "from") int from,
                                             @ajr(a = "count") int count);
}
