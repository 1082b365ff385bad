/*
 * Serves the user's profile and limit records from the default Realm database and writes profile
 * changes back to it. The account methods that need a server do nothing here. Each working method
 * opens the default Realm, reads or writes one record, and reports to the given callback before
 * returning.
 */
package com.lorsaria.xklite.data.source.local;

import com.lorsaria.xklite.data.model.Limit;
import com.lorsaria.xklite.data.model.Profile;
import com.lorsaria.xklite.data.model.User;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.UserDataSource;

import io.realm.Realm;

import java.util.Map;

/**
 * Local user data source.
 */

public class UserLocalDataSource implements UserDataSource {

    @Override
    public void login(String mobile, String password, DataSourceCallback callback) {

    }

    @Override
    public void platformLogin(Map<String, Object> params, DataSourceCallback callback) {

    }

    @Override
    public void register(String mobile, String password, DataSourceCallback callback) {

    }

    @Override
    public void getUserInfo(DataSourceCallback.LoadObjectCallback<User> callback) {

    }

    @Override
    public void getMobileCode(String mobile, boolean checked, DataSourceCallback callback) {

    }

    @Override
    public void checkMobileCode(String mobile, String code, DataSourceCallback callback) {

    }

    @Override
    public void resetPassword(String mobile, String code, String password, DataSourceCallback callback){

    }

    /**
     * 获取用户信息
     *
     * @param callback 结果回调
     */
    @Override
    public void getProfile(final DataSourceCallback.LoadObjectCallback<Profile> callback) {
        // The first stored Profile is passed on as is, including null when none exists. There is
        // no not-available branch here, and the callback must be non-null.
        Realm realm = Realm.getDefaultInstance();
        Profile profile = realm.where(Profile.class).findFirst();

        callback.onObjectLoaded(profile);
    }

    @Override
    public void getLimit(DataSourceCallback.LoadObjectCallback<Limit> callback) {
        Realm realm = Realm.getDefaultInstance();
        Limit limit = realm.where(Limit.class).findFirst();
        // A missing Limit row is reported through onDataNotAvailable. A null callback is
        // tolerated, and the result is then dropped.
        if (limit == null) {
            if (callback != null) {
                callback.onDataNotAvailable(new Throwable("Limit info not found."));
            }
        } else if (callback != null) {
            callback.onObjectLoaded(limit);
        }
    }

    @Override
    public void updateProfile(Profile profile, DataSourceCallback callback) {
        // Every saved profile gets id 0, so copyToRealmOrUpdate replaces the one stored profile
        // instead of adding a row, and getProfile's findFirst sees the latest save.
        profile.setId(0);
        Realm realm = Realm.getDefaultInstance();
        // Realm only accepts writes between beginTransaction and commitTransaction.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(profile);
        realm.commitTransaction();

        // 1000 is the same success code that the remote sources look for in server replies.
        callback.onSuccess(1000, "Update profile success.", null);
    }

    @Override
    public void refresh() {

    }
}
