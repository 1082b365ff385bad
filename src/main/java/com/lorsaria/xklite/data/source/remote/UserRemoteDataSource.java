/*
 * Talks to the remote user API through Retrofit for login, third-party login, registration, user
 * info, profile and limit requests, and mirrors the results into the default Realm and into
 * AppConfig. Each request method builds a parameter map, enqueues the call asynchronously, and in
 * onResponse treats a body "code" of 1000 as success and reads "msg" as either the payload or the
 * error text. The two login paths replace every stored User with a new one holding the access
 * token. getUserInfo then fills in the first stored User, so it depends on a login having stored
 * one first. getLimit likewise replaces all stored Limit rows, and results or errors go back
 * through the DataSourceCallback passed in.
 */
package com.lorsaria.xklite.data.source.remote;

import com.google.gson.JsonObject;
import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.api.UserApi;
import com.lorsaria.xklite.data.model.Limit;
import com.lorsaria.xklite.data.model.Profile;
import com.lorsaria.xklite.data.model.User;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.UserDataSource;
import com.lorsaria.xklite.network.RetrofitAPIManager;
import com.lorsaria.xklite.util.CryptUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRemoteDataSource implements UserDataSource{
    /**
     * Retrofit proxy for UserApi, created when this data source is constructed; every request in
     * this class goes through it.
     */
    private UserApi api = RetrofitAPIManager.provideClientApi(UserApi.class);

    /**
     * @param callback: 登录回调
     */
    @Override
    public void login(String username, String password, final DataSourceCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("grant_type", "password");
        params.put("username", username);
        // The password is sent as the MD5 of username followed by password, not of the password
        // alone: username "a" with password "b" hashes "ab". register hashes the same way, so both
        // calls match on the server.
        params.put("password", CryptUtil.MD5(username + password));
        Call<JsonObject> call = api.userLogin(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                User user = new User();
                JsonObject json = response.body();
                // A missing "code" counts as success here; only a present code other than 1000
                // fails. In that case the server's code and msg are passed through with an empty
                // Throwable, and the method returns before any Realm write.
                if (json.get("code") != null && json.get("code").getAsInt() != 1000) {
                    callback.onFailure(json.get("code").getAsInt(), json.get("msg").getAsString(), new Throwable());
                    return;
                }

                // 保存账号令牌到本地cache
                user.setUsername(username);
                // Only username and access_token are set on this User; the rest of its fields stay
                // empty until getUserInfo fills them.
                user.setAccess_token(json.get("access_token").getAsString());
                Realm realm = Realm.getDefaultInstance();
                // 清除原有登录信息
                realm.beginTransaction();
                // The old rows are deleted and committed before the new User is written, so
                // afterwards the only stored User is the one just logged in.
                RealmResults<User> users = realm.where(User.class).findAll();
                users.deleteAllFromRealm();
                realm.commitTransaction();

                realm.beginTransaction();
                realm.copyToRealmOrUpdate(user);
                realm.commitTransaction();
                // The argument to copyToRealmOrUpdate stays an unmanaged object, so AppConfig
                // receives that plain instance rather than the Realm-managed copy.
                AppConfig.getInstance().setUserInfo(user);

                callback.onSuccess(1000, "Login success.", null);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached only when no HTTP response arrived; it reports code 500 with a fixed
                // message and the original Throwable.
                callback.onFailure(500, "无法连接服务器，请稍后重试。", t);
            }
        });
    }

    /**
     * @param userInfo 传入对应第三方账号授权参数
     * @param callback: 登录回调
     */
    @Override
    public void platformLogin(Map<String, Object> userInfo, final DataSourceCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        // userInfo is merged after the client fields, so a key of the same name in userInfo, such
        // as client_id, replaces the value set above.
        params.putAll(userInfo);

        Call<JsonObject> call = api.platformLogin(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                User user = new User();

                if (json.get("code") != null && json.get("code").getAsInt() != 1000) {
                    callback.onFailure(json.get("code").getAsInt(), json.get("msg").getAsString(), new Throwable());
                    return;
                }

                // 保存账号令牌到本地cache
                user.setAccess_token(json.get("access_token").getAsString());
                Realm realm = Realm.getDefaultInstance();
                // 清除原有登录信息
                realm.beginTransaction();
                RealmResults<User> users = realm.where(User.class).findAll();
                users.deleteAllFromRealm();
                realm.commitTransaction();

                realm.beginTransaction();
                realm.copyToRealmOrUpdate(user);
                realm.commitTransaction();
                AppConfig.getInstance().setUserInfo(user);

                callback.onSuccess(1000, "Login success.", null);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure(500, "无法连接服务器，请稍后重试。", t);
            }
        });
    }

    @Override
    public void getUserInfo(final DataSourceCallback.LoadObjectCallback<User> callback) {
        // Requests for a signed-in user start from AppConfig.baseParameters() instead of the
        // client credentials used by the login calls.
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        Call<JsonObject> call = api.userInfo(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                // Here success needs "code" to be exactly 1000; on success "msg" is the user
                // object, otherwise it is the error text, which becomes the message of the
                // Throwable passed on.
                if (json.get("code").getAsInt() == 1000) {
                    JsonObject object = json.getAsJsonObject("msg");
                    Realm realm = Realm.getDefaultInstance();
                    // The first stored User, written by a login, is updated in place inside one
                    // transaction and keeps its access token.
                    User user = realm.where(User.class).findFirst();

                    realm.beginTransaction();
                    user.setId(object.get("id").getAsInt());
                    user.setUsername(object.get("username").getAsString());
                    user.setRealname(object.get("realname").getAsString());
                    user.setMerchantId(object.get("merchant_id").getAsInt());
                    user.setFranchise(object.get("franchise").getAsBoolean());
                    user.setOpenId(object.get("m_open_id").getAsString());
                    user.setProvince(object.get("province").getAsString());
                    user.setCity(object.get("city").getAsString());
                    user.setCounty(object.get("county").getAsString());
                    user.setCreateDate(object.get("create_date").getAsDouble());
                    // The server's "pro" flag is stored as the vip field.
                    user.setVip(object.get("pro").getAsBoolean());
                    realm.commitTransaction();
                    // Here the managed Realm object itself is cached in AppConfig and passed to
                    // the callback, unlike the unmanaged instance cached at login.
                    AppConfig.getInstance().setUserInfo(user);
                    callback.onObjectLoaded(user);
                } else {
                    Throwable t = new Throwable(json.get("msg").getAsString());
                    callback.onDataNotAvailable(t);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onDataNotAvailable(t);
            }
        });
    }

    @Override
    public void getMobileCode(String mobile, boolean checked, DataSourceCallback callback) {

    }

    @Override
    public void checkMobileCode(String mobile, String code, DataSourceCallback callback) {

    }

    @Override
    public void register(String username, String password, final DataSourceCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", username);
        // The mobile number serves as the username, both as the "mobile" field and in the MD5
        // input, matching how login hashes it.
        params.put("password", CryptUtil.MD5(username + password));
        Call<JsonObject> call = api.userRegist(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    callback.onSuccess(code, "Login success", null);
                    return;
                }

                String message = json.get("msg").getAsString();
                // On failure the server's own code is passed through with a null Throwable.
                callback.onFailure(code, message, null);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure reports 500 with no message, only the Throwable.
                callback.onFailure(500, null, t);
            }
        });
    }

    @Override
    public void resetPassword(String mobile, String code, String password, DataSourceCallback callback) {

    }

    @Override
    public void getProfile(final DataSourceCallback.LoadObjectCallback<Profile> callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        Call<JsonObject> call = api.profileInfo(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                if (json.get("code").getAsInt() == 1000) {
                    JsonObject object = json.get("msg").getAsJsonObject();
                    Realm realm = Realm.getDefaultInstance();
                    // The Profile is built from the "msg" object and upserted; the callback
                    // receives the unmanaged instance, not the stored copy.
                    Profile profile = new Profile(object);
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(profile);
                    realm.commitTransaction();
                    callback.onObjectLoaded(profile);
                } else {
                    String message = json.get("msg").getAsString();
                    Throwable t = new Throwable(message);
                    callback.onDataNotAvailable(t);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onDataNotAvailable(t);
            }
        });
    }

    @Override
    public void updateProfile(Profile profile, final DataSourceCallback callback) {
        Map<String, Object> params = AppConfig.getInstance().baseParameters();
        // Profile fields are merged after the base parameters, so a key present in both takes its
        // value from profile.toParams().
        params.putAll(profile.toParams());
        Call<JsonObject> call = api.updateProfile(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                int code = json.get("code").getAsInt();
                if (code == 1000) {
                    callback.onSuccess(code, "success", null);
                    return;
                }

                String message = json.get("msg").getAsString();
                // Unlike register, the server's error code is replaced by 500; only its msg is
                // kept.
                callback.onFailure(500, message, null);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure(500, "Get profile info fail", t);
            }
        });
    }

    /**
     * 获取额度信息
     */
    @Override
    public void getLimit(final DataSourceCallback.LoadObjectCallback<Limit> callback) {
        // callback may be null: every use below is guarded, so getLimit can be called just to
        // refresh the stored and cached Limit.
        Map<String, Object> params = AppConfig.getInstance().baseParameters();

        Call<JsonObject> call = api.getLimit(params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                if (json.get("code").getAsInt() == 1000) {
                    JsonObject object = json.get("msg").getAsJsonObject();
                    Realm realm = Realm.getDefaultInstance();
                    RealmResults<Limit> limits = realm.where(Limit.class).findAll();

                    realm.beginTransaction();
                    // Deleting every old row first lets copyToRealm insert without clashing,
                    // leaving exactly one Limit stored.
                    limits.deleteAllFromRealm();
                    realm.commitTransaction();

                    Limit limit = new Limit(object);
                    realm.beginTransaction();
                    realm.copyToRealm(limit);
                    realm.commitTransaction();
                    // AppConfig keeps the unmanaged Limit built from the response, not the Realm
                    // copy.
                    AppConfig.getInstance().setLimit(limit);
                    if (callback != null) {
                        callback.onObjectLoaded(limit);
                    }
                } else {
                    if (callback != null) {
                        String message = json.get("msg").getAsString();
                        Throwable t = new Throwable(message);
                        callback.onDataNotAvailable(t);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (callback != null) {
                    callback.onDataNotAvailable(t);
                }
            }
        });
    }

    @Override
    public void refresh() {

    }
}
