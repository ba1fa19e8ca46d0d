package tutu;

import com.lanvelor.recorder.model.bean.CountBean;

public interface BannerApi {
    /**
     * Records one banner per call under the parameter name "banner_id".
     */
    @ajd(a = "/service/banner/clickNum")
    io.reactivex.i<CountBean> recordBannerClick(@ajr(a = "banner_id") int bannerId);
}
