/*
 * Runs the sign-in screen as the view half of LoginContract: a register panel and a login panel
 * sit side by side and are slid horizontally with translationX animations. Button taps set the
 * isRegister and isLogining flags and then call the presenter, which reads the typed mobile and
 * password back through the getters and answers through loginSuccess, loginFail or
 * registerSuccess. WeChat and Weibo sign-in go through ShareSDK, whose returned profile is mapped
 * into a parameter map for presenter.platformToLogin. Both success paths open MainActivity and
 * finish this activity.
 */
package com.lorsaria.xklite.user.login;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.data.source.repository.UserRepository;
import com.lorsaria.xklite.main.MainActivity;
import com.lorsaria.xklite.util.DensityUtil;
import com.lorsaria.xklite.util.UpdateManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity implements LoginContract.View {

    @Bind(R.id.register_layout)
    LinearLayout registerLayout;
    @Bind(R.id.login_layout)
    LinearLayout loginLayout;
    @Bind(R.id.login_mobile)
    EditText mLoginMobileText;
    @Bind(R.id.login_password)
    EditText mLoginPasswordText;

    @Bind(R.id.register_mobile)
    EditText mRegisterMobileText;
    @Bind(R.id.register_password)
    EditText mRegisterPasswordText;


    /**
     * Length in milliseconds of each panel slide in gotoLogin and gotoRegister.
     */
    public static final long TRANSLATION_DURATION = 300;
    /**
     * Read by the presenter through isRegister() to decide whether login uses the register fields
     * and whether success ends in registerSuccess or loginSuccess.
     */
    private boolean isRegister = false;
    /**
     * Blocks a second password login or platform authorization while one is running; loginSuccess,
     * loginFail and the platform onError and onCancel callbacks clear it.
     */
    private boolean isLogining = false;
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;


    private LoginContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_act);
        ButterKnife.bind(this);

        // A presenter already supplied through setPresenter is kept; otherwise one is built over
        // the shared UserRepository, with this activity as both view and context.
        if (presenter == null) {
            presenter = new LoginPresenter(UserRepository.getInstance(),this,this);
        }

        // A 1 ms slide from 0 to the screen width parks the login panel off the right edge at
        // start, so the register panel is what shows first; gotoLogin later animates it back from
        // that same offset to 0.
        ObjectAnimator loginLayoutAnimator = ObjectAnimator.ofFloat(loginLayout, "translationX", 0, DensityUtil.screenWidth(this));
        loginLayoutAnimator.setDuration(1);
        loginLayoutAnimator.start();

        UpdateManager updateManager = new UpdateManager(LoginActivity.this);
        updateManager.showNoticeDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call below, so the analytics session covers only
        // the time this screen is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Copies the register fields into the login fields first, so typed credentials carry over.
     * Then, over TRANSLATION_DURATION, the register panel moves one screen width to the left while
     * the login panel slides in from the right.
     */
    public void gotoLogin(View v) {
        mLoginMobileText.setText(getRegisterMobile());
        mLoginPasswordText.setText(getRegisterPassword());

        ObjectAnimator registerLayoutAnimator = ObjectAnimator.ofFloat(registerLayout, "translationX", 0, -DensityUtil.screenWidth(this));
        registerLayoutAnimator.setDuration(TRANSLATION_DURATION);
        registerLayoutAnimator.start();

        ObjectAnimator loginLayoutAnimator = ObjectAnimator.ofFloat(loginLayout, "translationX", DensityUtil.screenWidth(this), 0);
        loginLayoutAnimator.setDuration(TRANSLATION_DURATION);
        loginLayoutAnimator.start();
    }

    /**
     * Reverse of gotoLogin: the register panel returns from the left to 0 and the login panel
     * moves out to the right. The login fields are not copied back.
     */
    public void gotoRegister(View v) {
        ObjectAnimator registerLayoutAnimator = ObjectAnimator.ofFloat(registerLayout, "translationX",
                -DensityUtil.screenWidth(this), 0);
        registerLayoutAnimator.setDuration(TRANSLATION_DURATION);
        registerLayoutAnimator.start();
        ObjectAnimator loginLayoutAnimator = ObjectAnimator.ofFloat(loginLayout, "translationX",
                0, DensityUtil.screenWidth(this));
        loginLayoutAnimator.setDuration(TRANSLATION_DURATION);
        loginLayoutAnimator.start();
    }

    /**
     * The touch counts as handled only when a focused EditText lost its keyboard; any other touch
     * returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return hideKeyboard();
    }

    /**
     * presenter.freeTry reports loginSuccess directly, so this goes straight to MainActivity.
     */
    public void gotoTry(View view) {
        hideKeyboard();
        presenter.freeTry();
    }

    @Override
    protected void onDestroy() {
        // ShareSDK is stopped before the activity's own teardown, and unbind runs last to null the
        // bound views.
        ShareSDK.stopSDK();
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.login_btn)
    public void loginClick() {
        hideKeyboard();
        // Taps while a login is pending are ignored. Clearing isRegister makes the presenter read
        // the login fields rather than the register ones.
        if (!isLogining) {
            isRegister = false;
            isLogining = true;
            presenter.login();
        }
    }

    @OnClick(R.id.register_btn)
    public void registerClick() {
        hideKeyboard();
        // With isRegister set, the presenter's follow-up login after a successful registration
        // reads the register fields and ends in registerSuccess.
        isLogining = false;
        isRegister = true;
        presenter.register();
    }


    @OnClick(R.id.login_wechat)
    public void wechatLoginClick() {
        // A null platform from getPlatform is reported by authorize with a toast.
        Platform wechatPlatform = ShareSDK.getPlatform(this, Wechat.NAME);
        authorize(wechatPlatform);
    }

    @OnClick(R.id.login_weibo)
    public void weiboLoginClick() {
        Platform weiboPlatform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        authorize(weiboPlatform);
    }

    /**
     * 执行授权,获取用户信息
     */
    private void authorize(Platform plat) {
        // A null platform only shows a toast. Otherwise authorization starts only when no login is
        // pending, and isLogining stays set until the presenter or a listener callback clears it.
        if (plat == null) {
            Toast.makeText(this, "请您选择指定的第三方平台进行登录", Toast.LENGTH_SHORT).show();
        } else if (!isLogining) {
            isLogining = true;
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // The whole profile is always sent as JSON under "exts", and the fields below
                    // copy selected keys. Weibo's "id" becomes open_id with origin 2; WeChat's
                    // "unionid" becomes open_id with origin 4, and its "sex" is passed as a
                    // string.
                    Map<String, Object> params = new HashMap<>();
                    String user = new Gson().toJson(hashMap);
                    params.put("exts", user);
                    if (platform.getName() == SinaWeibo.NAME) {
                        params.put("origin", 2);
                        params.put("open_id", hashMap.get("id").toString());
                        params.put("icon", hashMap.get("avatar_large"));
                        params.put("gender", hashMap.get("gender"));
                        params.put("domain", hashMap.get("domain"));
                        params.put("nickname", hashMap.get("name"));
                    } else if (platform.getName() == Wechat.NAME) {
                        params.put("origin", 4);
                        params.put("open_id", hashMap.get("unionid").toString());
                        params.put("icon", hashMap.get("headimgurl"));
                        params.put("gender", hashMap.get("sex").toString());
                        params.put("nickname", hashMap.get("nickname"));
                    }
                    // The presenter's answer, loginSuccess or loginFail, is what clears isLogining
                    // on this path.
                    presenter.platformToLogin(params);
                }

                @Override
                public void onError(Platform platform, int errorFlag, Throwable throwable) {
                    // Only the flag is reset, so the user can tap again; no message is shown.
                    System.out.println("platform login error.");
                    isLogining = false;
                }

                @Override
                public void onCancel(Platform platform, int errorFlag) {
                    System.out.println("platform login cancel.");
                    isLogining = false;
                }
            });
            plat.SSOSetting(false);
            // showUser asks the platform for the account's profile, and the outcome arrives in the
            // listener registered just above, so the listener has to be set before this call.
            plat.showUser(null);
        }
    }

    /**
     * These getters return the field's current text at the moment the presenter asks, and an empty
     * string when nothing was typed.
     */
    @Override
    public String getLoginMobile() {
        return mLoginMobileText.getText().toString();
    }

    @Override
    public String getLoginPassword() {
        return mLoginPasswordText.getText().toString();
    }

    @Override
    public String getRegisterMobile() {
        return mRegisterMobileText.getText().toString();
    }

    @Override
    public String getRegisterPassword() {
        return mRegisterPasswordText.getText().toString();
    }

    /**
     * finish removes this screen after MainActivity starts, so Back does not return to the login
     * form.
     */
    @Override
    public void loginSuccess() {
        hideKeyboard();
        isLogining = false;
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Both flags are reset so the next tap starts from a clean state, then the presenter's message
     * is shown.
     */
    @Override
    public void loginFail(String msg) {
        isLogining = false;
        isRegister = false;
        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same exit as loginSuccess, but reached when getUserInfo finds isRegister still true.
     */
    @Override
    public void registerSuccess() {
        hideKeyboard();
        isRegister = false;
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isRegister() {
        return isRegister;
    }


    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only acts when an EditText has focus. Returns whether the keyboard was hidden.
     */
    private boolean hideKeyboard() {
        if (getCurrentFocus() instanceof EditText) {
            getCurrentFocus().clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The window token of the decor view lets the keyboard be hidden without knowing which
            // field raised it.
            return inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }
}
