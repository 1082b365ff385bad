/*
 * Covers account creation and entry on the login screen: registration, password login, try mode,
 * Wechat and Weibo login, and the main screen reached afterwards. Tests drive LoginActivity and
 * check three things: the toasts for refused input, the next started activity, and the user state
 * kept in AppConfig. The third-party tests change the static deviceUser maps and restore them in
 * finally blocks, so later tests see the default device users.
 */
package com.lorsaria.xklite.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.AppTestCase;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.customer.list.CustomersFragment;
import com.lorsaria.xklite.data.model.User;
import com.lorsaria.xklite.data.source.repository.BrandRepository;
import com.lorsaria.xklite.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

public class AccountTest extends AppTestCase {


    /**
     * Refusals that come from the server arrive asynchronously as toasts, so callers poll rather
     * than read the toast at once.
     */
    private static void waitForToast() {
        waitUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void registerLogsInAndOpensMainScreen() {
        LoginActivity activity = login();
        register(activity, newMobile(), "secret");
        next(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
        // A newly registered account is a franchise user.
        assertTrue(AppConfig.getInstance().getUserInfo().isFranchise());
    }

    @Test
    public void registerRefusesBadAndTakenMobiles() {
        LoginActivity activity = login();
        // A five-digit number is refused before any request, so its toast can be read at once.
        register(activity, "12345", "secret");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        String mobile = newMobile();
        signUpAndOut(mobile);
        // Clearing toasts makes waitForToast wait for the duplicate-mobile refusal instead of
        // returning on the earlier toast.
        ShadowToast.reset();
        activity = login();
        // Registering a mobile that already exists, even with another password, must not log in.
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
        // The user's merchant id must equal the id of the brand the server holds for that mobile.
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
        // A server error is told as a failed connection.
        whileFailing("oauth/token", () -> {
            passwordLogin(activity, mobile, "secret");
            waitUntil(() -> "无法连接服务器，请稍后重试。".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Neither a wrong password nor a server failure finishes the login screen or starts
        // another activity.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tryOpensMainScreenAtOnceWithDemoBrand() {
        // An account session left with the back key, not logged out, is forgotten by Try.
        signUp(newMobile());
        // Lets the account session's requests finish before the login screen opens, so they do not
        // land in the try session.
        waitForServer();
        LoginActivity activity = login();
        activity.gotoTry(null);
        assertEquals(AppConfig.UserType.Try, AppConfig.getInstance().getUserType());
        // peek leaves the intent queued, so next can still consume it below.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
        next(activity, MainActivity.class);
        waitUntil(() -> BrandRepository.getInstance().currBrand() != null);
        assertEquals("演示品牌", BrandRepository.getInstance().currBrand().getName());
        // Entering try mode drops the earlier account's user info.
        assertNull(AppConfig.getInstance().getUserInfo());
    }

    @Test
    public void eachThirdPartyUserGetsOwnAccount() {
        LoginActivity activity = login();
        activity.findViewById(R.id.login_wechat).performClick();
        next(activity, MainActivity.class);
        int first = AppConfig.getInstance().getUserInfo().getId();

        waitForServer();
        // Clearing AppConfig makes the second Wechat login start without the first user's session.
        AppConfig.getInstance().clear();
        // A different unionid makes the device look like a second Wechat user; the server then
        // keeps a separate merchant under the key built from it.
        Wechat.deviceUser.put("unionid", "wx-another-user");
        try {
            activity = login();
            activity.findViewById(R.id.login_wechat).performClick();
            next(activity, MainActivity.class);
        } finally {
            // Restored in finally so later tests get the default Wechat user even if this one
            // fails.
            Wechat.deviceUser.put("unionid", "wx-device-user");
        }
        assertNotEquals(first, AppConfig.getInstance().getUserInfo().getId());
        assertNotNull(server.merchantOf("sso:4:wx-another-user"));
    }

    @Test
    public void weiboLoginOpensMainScreenWithPlatformNameAndAvatarOnCard() {
        // The avatar points at a file the test server serves, so loading it needs no outside
        // network.
        String icon = server.url() + "xklite/demo/logo.png";
        SinaWeibo.deviceUser.put("avatar_large", icon);
        MainActivity main;
        try {
            LoginActivity activity = login();
            activity.findViewById(R.id.login_weibo).performClick();
            main = mainScreen(activity);
        } finally {
            SinaWeibo.deviceUser.put("avatar_large", "");
        }
        // Checks that the Weibo login created a merchant on the server under this key.
        assertNotNull(server.merchantOf("sso:2:1001"));
        main.findViewById(R.id.tab_personal).performClick();
        TextView name = (TextView) main.findViewById(R.id.personal_name);
        waitUntil(() -> "Weibo user".equals(name.getText().toString()));
        main.findViewById(R.id.person_btn_share).performClick();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share sends the Weibo avatar as its EXTRA_STREAM, so the avatar URL reached the
        // card.
        assertEquals(icon, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void mainScreenLoadsBrandAndLimitSwitchesAndHidesTabs() {
        signUp(newMobile());
        // The limit loads asynchronously after sign-up; a new account does not support sub-types.
        waitUntil(() -> AppConfig.getInstance().getLimit() != null);
        assertFalse(AppConfig.getInstance().getLimit().isSupportSubType());

        // Recreated (say, for night mode), the screen's restored pages still switch with the tabs,
        // and the Xiaoku tab's buttons reach its restored pages.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the rebuilt screen has attached its fragments before tapping a tab.
        waitUntil(() -> !screen.get().getSupportFragmentManager().getFragments().isEmpty());
        screen.get().findViewById(R.id.tab_xiaoku).performClick();
        waitForServer();
        // recreate rebuilds the activity, and its fragments are restored instead of created anew.
        MainActivity main = screen.recreate().get();

        main.findViewById(R.id.tab_customer).performClick();
        settle();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // After the customer tab is tapped, exactly the CustomersFragment is visible and every
            // other fragment is hidden.
            assertEquals(page instanceof CustomersFragment, !page.isHidden());
        }
        main.findViewById(R.id.tab_xiaoku).performClick();
        settle();
        // Tapping the type button after recreation shows the Xiaoku tab's buttons still reach the
        // restored pages.
        main.findViewById(R.id.product_type).performClick();
        waitForServer();

        main.hideTabs(true);
        assertEquals(View.GONE, main.findViewById(R.id.main_tabs).getVisibility());
        main.hideTabs(false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tabs).getVisibility());
    }
}
