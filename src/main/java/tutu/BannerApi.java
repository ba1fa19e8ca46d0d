/*
 * Declares one Retrofit GET that reports a banner click by id, returning a CountBean.
 */
package tutu;

import com.lanvelor.recorder.model.bean.CountBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BannerApi {
    @GET("/service/banner/clickNum")
    Observable<CountBean> recordBannerClick(@Query("banner_id") int bannerId);
}
