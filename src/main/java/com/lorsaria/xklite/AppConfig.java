package com.lorsaria.xklite;

import com.lorsaria.xklite.data.model.Limit;
import com.lorsaria.xklite.data.model.User;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in account: its user, its limits and whether it is a Try (local only) session.
 * baseParameters gives the account's token and merchant for every server call; a Try session has
 * none, so the server answers it with its demo merchant.
 */
public class AppConfig {

    public enum UserType {
        Try, Account
    }

    private static AppConfig INSTANCE = null;

    private UserType userType = UserType.Account;

    private User userInfo;

    private Limit limit;

    public static AppConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppConfig();
        }
        return INSTANCE;
    }

    public Map<String, Object> baseParameters() {
        Map<String, Object> params = new HashMap<>();
        if (userInfo != null) {
            params.put("access_token", userInfo.getAccess_token());
            params.put("merchant_id", userInfo.getMerchantId());
        }
        return params;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public User getUserInfo() {
        return userInfo;
    }

    /**
     * A user comes only from a server login, so it makes the session an account session.
     */
    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
        userType = UserType.Account;
    }

    public Limit getLimit() {
        return limit;
    }

    public void setLimit(Limit limit) {
        this.limit = limit;
    }

    /**
     * Forgets the account and everything stored for it, so the next login or Try starts empty.
     */
    public void clear() {
        userInfo = null;
        limit = null;
        userType = UserType.Account;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }
}
