/*
 * Loads the user profile from UserRepository and passes the result or the failure to the view.
 * start() always forces a refresh. When forceUpdate is true, the repository is refreshed before
 * the fetch, and the loading indicator is switched on before and off after the callback. Null
 * profiles are passed through as they are.
 */
package com.lorsaria.xklite.personal.info;

import com.lorsaria.xklite.data.model.Profile;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.UserRepository;

public class PersonalPresenter implements PersonalContract.Presenter {

    UserRepository mRepository;

    PersonalContract.View mView;

    public PersonalPresenter(UserRepository repository, PersonalContract.View view) {
        mRepository = repository;
        mView = view;
    }

    @Override
    public void start() {
        loadProfile(true);
    }

    @Override
    public void loadProfile(final boolean forceUpdate) {
        // refresh() is called before getProfile, so a forced load does not return stale cached
        // data.
        if (forceUpdate) {
            mRepository.refresh();
            mView.showLoadingIndicator(true);
        }

        mRepository.getProfile(new DataSourceCallback.LoadObjectCallback<Profile>() {
            @Override
            public void onObjectLoaded(Profile profile) {
                if (forceUpdate) {
                    mView.showLoadingIndicator(false);
                }
                // The profile is passed on even when it is null; the view decides how to handle
                // that.
                mView.showProfileInfo(profile);
            }

            @Override
            public void onDataNotAvailable(Throwable error) {
                if (forceUpdate) {
                    mView.showLoadingIndicator(false);
                }
                // The error is not passed on; the view only learns that loading failed.
                mView.showLoadingError();
            }
        });
    }
}
