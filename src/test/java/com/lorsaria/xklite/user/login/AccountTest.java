package com.lorsaria.xklite.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.AppTestCase;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.customer.list.CustomersFragment;
import com.lorsaria.xklite.data.model.User;
import com.lorsaria.xklite.data.source.repository.BrandRepository;
import com.lorsaria.xklite.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.friends.Wechat;

public class AccountTest extends AppTestCase {


    private static void waitForToast() {
        waitUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void registerLogsInAndOpensMainScreen() {
        LoginActivity activity = login();
        register(activity, newMobile(), "secret");
        next(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
        assertTrue(AppConfig.getInstance().getUserInfo().isFranchise());
    }

    @Test
    public void registerRefusesBadAndTakenMobiles() {
        LoginActivity activity = login();
        register(activity, "12345", "secret");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        String mobile = newMobile();
        signUpAndOut(mobile);
        ShadowToast.reset();
        activity = login();
        register(activity, mobile, "other");
        waitForToast();
        assertEquals("该账号已被注册，请直接登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void passwordLoginFillsUserAndOpensMainScreen() {
        String mobile = newMobile();
        signUpAndOut(mobile);

        LoginActivity activity = login();
        passwordLogin(activity, mobile, "secret");
        next(activity, MainActivity.class);
        User user = AppConfig.getInstance().getUserInfo();
        assertEquals(server.merchantOf(mobile).brand.get("id").getAsInt(), user.getMerchantId());
        assertNotNull(user.getAccess_token());
        assertEquals(AppConfig.UserType.Account, AppConfig.getInstance().getUserType());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        String mobile = newMobile();
        signUpAndOut(mobile);

        LoginActivity activity = login();
        passwordLogin(activity, mobile, "wrong");
        waitForToast();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tryOpensMainScreenAtOnceWithDemoBrand() {
        LoginActivity activity = login();
        activity.gotoTry(null);
        assertEquals(AppConfig.UserType.Try, AppConfig.getInstance().getUserType());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
        next(activity, MainActivity.class);
        waitUntil(() -> BrandRepository.getInstance().currBrand() != null);
        assertEquals("演示品牌", BrandRepository.getInstance().currBrand().getName());
    }

    @Test
    public void eachThirdPartyUserGetsOwnAccount() {
        LoginActivity activity = login();
        activity.findViewById(R.id.login_wechat).performClick();
        next(activity, MainActivity.class);
        int first = AppConfig.getInstance().getUserInfo().getId();

        waitForServer();
        AppConfig.getInstance().clear();
        Wechat.deviceUser.put("unionid", "wx-another-user");
        try {
            activity = login();
            activity.findViewById(R.id.login_wechat).performClick();
            next(activity, MainActivity.class);
        } finally {
            Wechat.deviceUser.put("unionid", "wx-device-user");
        }
        assertNotEquals(first, AppConfig.getInstance().getUserInfo().getId());
        assertNotNull(server.merchantOf("sso:4:wx-another-user"));
    }

    @Test
    public void weiboLoginOpensMainScreen() {
        LoginActivity activity = login();
        activity.findViewById(R.id.login_weibo).performClick();
        next(activity, MainActivity.class);
        assertNotNull(server.merchantOf("sso:2:1001"));
    }

    @Test
    public void mainScreenLoadsBrandAndLimitSwitchesAndHidesTabs() {
        MainActivity main = signUp(newMobile());
        waitUntil(() -> AppConfig.getInstance().getLimit() != null);
        assertFalse(AppConfig.getInstance().getLimit().isSupportSubType());

        main.findViewById(R.id.tab_customer).performClick();
        settle();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            assertEquals(page instanceof CustomersFragment, !page.isHidden());
        }

        main.hideTabs(true);
        assertEquals(View.GONE, main.findViewById(R.id.main_tabs).getVisibility());
        main.hideTabs(false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tabs).getVisibility());
    }
}
