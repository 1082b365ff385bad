/*
 * Pairs the tag screen with its presenter. The view gets top-level types, loading toggles and a
 * save-finished signal. The presenter loads tags, reports whether any loaded type had a parent,
 * and saves the flat tag list.
 */
package com.lorsaria.xklite.xiaoku.caze.tag;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.entity.SecondaryTag;
import com.lorsaria.xklite.data.model.CazeType;

import java.util.List;

public interface CazeTagContract {

    interface Presenter extends BasePresenter {
        void loadTags(boolean forceUpdate);

        boolean isSecondaryTag();

        void saveTagOperations(List<SecondaryTag> tags);
    }

    interface View extends BaseView<Presenter> {

        void showTags(List<CazeType> types);

        void showLoadingIndicator(boolean active);

        void managerTagsFinished();

    }
}
