/*
 * Pairs the case list screen with the logic behind it: the presenter loads cases and types, tracks
 * selection, deletion and reordering by list position, and reports back through the view's show
 * methods. Positions passed to the presenter refer to the order of the list last given to
 * showCazes.
 */
package com.lorsaria.xklite.xiaoku.caze.list;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.model.Caze;
import com.lorsaria.xklite.data.model.CazeType;

import java.util.List;

public interface CazesContract {
    interface View extends BaseView<Presenter> {
        void showCazes(List<Caze> cazes);

        void showLoadingCazesError();

        void showLoadingIndicator(boolean active);

        boolean isActive();

        void showAddCazeUi();

        void showDeleteCazeMode(boolean enable);

        void showMoveCazeMode(boolean enable);

        void showCazeDeleteSuccess();

        void showCazeSortSuccess();

        void showCazeDetailUi(Caze caze);

        void showTypes(List<CazeType> types);
    }

    interface Presenter extends BasePresenter {
        void loadCazes(boolean forceUpdate);

        void loadTypes(boolean forceUpdate);

        void selectCaze(int position);

        void checkCaze(int position, boolean isChecked);

        void clearChecked();

        void deleteCazes();

        void moveCaze(int fromPosition, int toPosition);

        void sortCazes();

        /**
         * parentPosition 0 is the leading "all" type entry, and subPosition 0 is the "all" entry
         * at the head of a sub-list.
         */
        void selectType(int parentPosition, int subPosition);

        boolean isSecondaryTag();
    }
}
