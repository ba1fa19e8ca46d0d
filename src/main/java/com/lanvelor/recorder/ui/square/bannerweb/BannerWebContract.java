/*
 * Declares the view callbacks and the single presenter call through which the banner web screen
 * records a visit and receives its result.
 */
package com.lanvelor.recorder.ui.square.bannerweb;

import com.lanvelor.recorder.base.BaseView;
import com.lanvelor.recorder.model.bean.BaseBean;

/**
 * @Description: 广场竞赛规则Contract
 */

public interface BannerWebContract {
    interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void getDataSuccess(BaseBean data);

        void getDataFail(String msg);
    }

    interface Presenter {
        void recordEnterBannerView(int banner_id);
    }
}
