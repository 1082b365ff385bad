/*
 * Loads one case for the view. start runs loadCaze, which asks the repository for the id the view
 * reports and passes the loaded case to showCazeInfo.
 */
package com.lorsaria.xklite.xiaoku.caze.detail;

import com.lorsaria.xklite.data.model.Caze;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.CazeRepository;

/**
 * 案例详情Presenter
 *
 */

public class CazeDetailPresenter implements CazeDetailContract.Presenter {

    private CazeRepository mRepository;

    private CazeDetailContract.View mView;

    public CazeDetailPresenter(CazeRepository repository, CazeDetailContract.View view) {
        mRepository = repository;
        mView = view;
    }

    @Override
    public void start() {
        loadCaze();
    }

    @Override
    public void loadCaze() {
        mRepository.getCaze(mView.getCazeId(), new DataSourceCallback.LoadObjectCallback<Caze>() {
            @Override
            public void onObjectLoaded(Caze caze) {
                mView.showCazeInfo(caze);
            }

            // A failed load is ignored, so the screen keeps whatever it showed before.
            @Override
            public void onDataNotAvailable(Throwable e) {
            }

        });
    }
}
