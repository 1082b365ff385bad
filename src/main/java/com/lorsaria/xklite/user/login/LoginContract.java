/*
 * Pairs the login screen with its presenter: the View exposes typed credentials, the isRegister
 * mode and outcome callbacks, and the Presenter exposes the actions the screen triggers.
 */
package com.lorsaria.xklite.user.login;

import com.lorsaria.xklite.base.BasePresenter;
import com.lorsaria.xklite.base.BaseView;

import java.util.Map;

public interface LoginContract {

    interface Presenter extends BasePresenter{
        void login();

        void platformToLogin(Map<String,Object> info);

        void register();

        void getUserInfo();

        void freeTry();
    }

    interface View extends BaseView<Presenter>{

        String getLoginMobile();

        String getLoginPassword();

        String getRegisterMobile();

        String getRegisterPassword();

        void loginSuccess();

        void loginFail(String msg);

        void registerSuccess();

        /**
         * Checked by the presenter after a successful user fetch to pick registerSuccess over
         * loginSuccess.
         */
        boolean isRegister();

    }
}
