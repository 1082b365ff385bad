/*
 * Runs login, registration, third-party login and free trial against UserRepository and reports to
 * LoginContract.View. Password login and platform login chain on success into getUserInfo, and
 * only that last fetch uses the view's isRegister flag to choose between registerSuccess and
 * loginSuccess. A failure at any step goes to loginFail. Registration chains into login, so a new
 * account is signed in with the same credentials.
 */
package com.lorsaria.xklite.user.login;

import android.content.Context;

import com.lorsaria.xklite.data.model.User;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.UserRepository;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginPresenter implements LoginContract.Presenter {


    private UserRepository mRepository;

    private LoginContract.View mView;

    private Context context;

    /**
     * This constructor leaves context null.
     */
    public LoginPresenter(UserRepository repository, LoginContract.View view) {
        mRepository = repository;
        mView = view;
    }

    public LoginPresenter(UserRepository repository, LoginContract.View view, Context ctx) {
        mRepository = repository;
        mView = view;
        context = ctx;
    }

    @Override
    public void start() {


    }


    @Override
    public void freeTry() {
        // loginSuccess follows right away; no repository callback is awaited.
        mRepository.freeLogin();
        mView.loginSuccess();
    }

    @Override
    public void login() {
        String mobile = mView.getLoginMobile();
        String password = mView.getLoginPassword();
        // In register mode the credentials come from the register panel. For example,
        // registerClick leads to register, which on success calls login, and login reads the
        // register fields here.
        if(mView.isRegister()){
            mobile = mView.getRegisterMobile();
            password = mView.getRegisterPassword();
        }
        // Success does not finish the flow yet; getUserInfo must load the user before the view is
        // told.
        mRepository.login(mobile, password, new DataSourceCallback() {
            @Override
            public void onSuccess(int statusCode, String msg, Map<String, Object> extra) {
                getUserInfo();
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable error) {
                mView.loginFail(msg);
            }
        });
    }

    @Override
    public void platformToLogin(Map<String, Object> info) {
        mRepository.platformLogin(info, new DataSourceCallback() {
            @Override
            public void onSuccess(int statusCode, String msg, Map<String, Object> extra) {
                getUserInfo();
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable error) {
                mView.loginFail(msg);
            }
        });
    }

    @Override
    public void register() {

        String mobile = mView.getRegisterMobile();
        String password = mView.getRegisterPassword();
        // An invalid number stops here, and the repository is never called.
        if(!isMobileNum(mobile)){
            mView.loginFail("请输入正确的手机号");
        }else {
            mRepository.register(mobile, password, new DataSourceCallback() {
                @Override
                public void onSuccess(int statusCode, String msg, Map<String, Object> extra) {
                    login();
                }

                @Override
                public void onFailure(int statusCode, String msg, Throwable error) {
                    // Every registration failure shows this same fixed message, whatever
                    // statusCode or msg the repository returned.
                    mView.loginFail("该账号已被注册，请直接登录");
                }
            });
        }

    }

    @Override
    public void getUserInfo() {
        mRepository.getUserInfo(new DataSourceCallback.LoadObjectCallback<User>() {
            @Override
            public void onObjectLoaded(User user) {
                // Trace: registerClick → register → login → getUserInfo → registerSuccess; a plain
                // loginClick ends in loginSuccess.
                if(mView.isRegister()){
                    mView.registerSuccess();
                }else {
                    mView.loginSuccess();
                }
            }

            @Override
            public void onDataNotAvailable(Throwable error) {
                mView.loginFail(error.getMessage());
            }
        });
    }

    /**
     * 验证手机号码
     * @param mobiles String
     * @return 是否合法
     *
     */
    public boolean isMobileNum(String mobile) {
        // matches() requires the whole string to fit, so it must be 1 followed by exactly ten
        // digits, 11 characters in all. "12345678901" passes, while "1234567890" (10 characters)
        // and "a12345678901" fail.
        Pattern p = Pattern.compile("^(1)\\d{10}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }
}
