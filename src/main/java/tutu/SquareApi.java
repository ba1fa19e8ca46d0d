/*
 * Declares Retrofit GET routes for the square screen: the game list, recommended videos, all
 * banners and a game's videos.
 */
package tutu;

import com.lanvelor.recorder.model.bean.BannerBean;
import com.lanvelor.recorder.model.bean.SquareGamesBean;
import com.lanvelor.recorder.model.bean.VideosBean;
import com.lanvelor.recorder.model.http.response.ApiHttpResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SquareApi {

    @GET("/service/video/getSquareGames")
    Observable<ApiHttpResponse<SquareGamesBean>> getSquareGames();

    /**
     * Returns VideosBean directly, not wrapped in ApiHttpResponse like the game and banner routes,
     * so its result is read differently; from and count go out unchanged as query values.
     */
    @GET("/service/video/getRecomVideos")
    Observable<VideosBean> getRecomVideos(@Query("recom_id") int recomId,
                                              @Query("from") int from,
                                              @Query("count") int count);

    @GET("/service/banner/getAllBanners_allType")
    Observable<ApiHttpResponse<List<BannerBean>>> getAllBanners();

    @GET("/service/video/getGameVideos")
    Observable<VideosBean> getGameVideos(@Query("game_id") int gameId,
                                             @Query("from") int from,
                                             @Query("count") int count);
}
