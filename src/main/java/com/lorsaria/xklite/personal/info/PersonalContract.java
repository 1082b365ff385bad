/*
 * Defines the contract between the personal profile screen and its presenter: the view displays
 * profile data, and the presenter loads it, optionally forcing a refresh first.
 */
package com.lorsaria.xklite.personal.info;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;
import com.lorsaria.xklite.data.model.Profile;

public interface PersonalContract {
    interface View extends BaseView<Presenter> {

        void showProfileInfo(Profile profile);

        void showLoadingIndicator(boolean active);

        void showLoadingError();

        boolean isActive();

        void showProfileEditUi();
    }

    interface Presenter extends BasePresenter {

        void loadProfile(boolean forceUpdate);
    }
}
