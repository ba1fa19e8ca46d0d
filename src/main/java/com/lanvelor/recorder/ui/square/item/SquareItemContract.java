/*
 * Defines the callbacks the fragment gets from the presenter and the two paged fetch calls the
 * presenter offers, each taking a category id, offset, count and load-more flag.
 */
package com.lanvelor.recorder.ui.square.item;

import com.lanvelor.recorder.base.BaseView;
import com.lanvelor.recorder.model.bean.BaseBean;

public interface SquareItemContract {
    interface View extends BaseView {
        void getGamesSuccess(BaseBean baseBean);

        void getRecomSuccess(BaseBean baseBean);

        void getGamesFail(String msg, boolean loadMore);

        void getRecomFail(String msg);

        void showLoading();

        void hideLoading(boolean loadMore);
    }

    interface Presenter {
        void getRecomVideos(int recomId, int start, int num, boolean loadMore);

        void getGameVideos(int gameClassId, int start, int num, boolean loadMore);
    }
}
