/*
 * Declares account operations: requesting and checking a mobile authentication code, login by
 * username and password or by an argument map, registration, password reset, and loading the
 * profile, limit and user info. Account actions and profile updates report through
 * DataSourceCallback with a code and message. Profile, limit and user info arrive through
 * LoadObjectCallback.
 */
package com.lorsaria.xklite.data.source;

import com.lorsaria.xklite.data.model.Limit;
import com.lorsaria.xklite.data.model.Profile;
import com.lorsaria.xklite.data.model.User;
import com.lorsaria.xklite.data.source.DataSourceCallback.LoadObjectCallback;

import java.util.Map;

public interface UserDataSource {

    void checkMobileCode(String mobile, String authcode, DataSourceCallback callback);

    void getMobileCode(String mobile, boolean isRegister, DataSourceCallback callback);

    void login(String username, String password, DataSourceCallback callback);

    void platformLogin(Map<String, Object> args, DataSourceCallback callback);

    void register(String mobile, String password, DataSourceCallback callback);

    void resetPassword(String password, String repeatPassword, String verifyCode, DataSourceCallback callback);

    void getProfile(LoadObjectCallback<Profile> callback);

    void getLimit(LoadObjectCallback<Limit> callback);

    void updateProfile(Profile profile, DataSourceCallback callback);

    void getUserInfo(LoadObjectCallback<User> callback);

    void refresh();

}
