/*
 * Pairs the square screen's view and presenter interfaces. The presenter starts two independent
 * fetches, for banners and for game categories, and the view receives each fetch's data or
 * failure, plus calls to show and hide loading.
 */
package com.lanvelor.recorder.ui.square;

import com.lanvelor.recorder.base.BaseView;
import com.lanvelor.recorder.model.bean.BannerBean;
import com.lanvelor.recorder.model.bean.SquareGamesBean;

import java.util.List;

public interface SquareContract {

    interface View extends BaseView {
        void getGamesFail();

        void getBannerFail();

        void getGamesSuccess(SquareGamesBean squareGamesBean);

        void getBannerSuccess(List<BannerBean> bannerList);

        void showLoading();

        void hideLoading();
    }


    interface Presenter {
        void getBanner();
        void getSquareGames();
    }
}
