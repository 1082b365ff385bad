/*
 * Defines the two sides of the case detail screen: the view supplies the case id and shows results
 * and the gallery, and the presenter loads the case.
 */
package com.lorsaria.xklite.xiaoku.caze.detail;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.model.Caze;

/**
 * 案例详情Contract
 *
 */

public interface CazeDetailContract {

    interface View extends BaseView<Presenter> {

        void showCazeInfo(Caze caze);

        int getCazeId();

        void showGallery(int startIndex);

    }

    interface Presenter extends BasePresenter {

        void loadCaze();

    }

}
