/*
 * Exercises the personal tab of the main screen: the profile card, the editor, dialing, sharing,
 * feedback and logout. The card and cardAfter helpers set the shared mobile field, open the tab
 * and wait until the card shows that number, so each test starts from a loaded card. cardAfter
 * runs a seed between signing up and signing in, so server-side profile or brand changes are in
 * place before the login that fills the card. Try-session tests check that edit, share and
 * feedback are refused.
 */
package com.lorsaria.xklite.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.AppTestCase;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.data.model.Profile;
import com.lorsaria.xklite.main.MainActivity;
import com.lorsaria.xklite.personal.about.AboutActivity;
import com.lorsaria.xklite.personal.edit.PersonalEditActivity;
import com.lorsaria.xklite.user.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

public class PersonalTest extends AppTestCase {

    /**
     * Set by card and cardAfter; tests use it to reach the server's profile and merchant records
     * and to build the expected dial URI.
     */
    private String mobile;

    private MainActivity card() {
        mobile = newMobile();
        MainActivity main = signUp(mobile);
        main.findViewById(R.id.tab_personal).performClick();
        // The card fills in asynchronously, so the test waits on the mobile text; reading views
        // right after the click could see them empty.
        waitUntil(() -> mobile.equals(text(main, R.id.personal_mobile)));
        return main;
    }

    /** An owner whose server data the seed changes before logging in, on the personal tab. */
    private MainActivity cardAfter(Runnable seed) {
        mobile = newMobile();
        // The seed runs between signing out and signing in, so the values it writes exist on the
        // server before the login that loads the card.
        signUpAndOut(mobile);
        seed.run();
        MainActivity main = signIn(mobile);
        main.findViewById(R.id.tab_personal).performClick();
        waitUntil(() -> mobile.equals(text(main, R.id.personal_mobile)));
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the feedback popup, types the advice into its text field and presses publish. All
     * three callers ignore the returned popup.
     */
    private static PopupWindow feedbackPopup(MainActivity main, String advice) {
        main.findViewById(R.id.person_btn_advice).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.edit_advice)).setText(advice);
        popup.getContentView().findViewById(R.id.btn_publish).performClick();
        return popup;
    }

    @Test
    public void cardShowsServerProfileWithIntroductionPlaceholder() {
        MainActivity main = card();
        assertEquals("这家伙很懒，什么也没有留下", text(main, R.id.personal_intro));
        // A fresh account's share count reads "0" on the card.
        assertEquals("0", text(main, R.id.personal_sharetimes));
    }

    @Test
    public void trySessionShowsDemoCard() {
        MainActivity main = tryOut();
        waitUntil(() -> "演示用户".equals(text(main, R.id.personal_name)));
        assertEquals("020-55501234", text(main, R.id.personal_mobile));
    }

    @Test
    public void editSavesToServerAndCardShowsIt() {
        MainActivity main = cardAfter(() -> server.profileOf(mobile).addProperty("sharetimes", 3));
        assertEquals("3", text(main, R.id.personal_sharetimes));
        main.findViewById(R.id.personal_edit).performClick();
        // The editor is started for a result, and Robolectric does not launch it, so the test
        // takes the intent and builds the activity itself.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        PersonalEditActivity editor = Robolectric.buildActivity(PersonalEditActivity.class, edit).setup().get();
        assertEquals(mobile, text(editor, R.id.edit_mobile));
        type(editor, R.id.edit_name, "王经理");
        type(editor, R.id.edit_position, "店长");
        editor.findViewById(R.id.edit_save).performClick();
        waitUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The server's profile already holds the new name before the main screen gets any result.
        assertEquals("王经理", server.profileOf(mobile).get("name").getAsString());

        // Hands the editor's result back to the main screen by hand, which makes the card reload;
        // the later sharetimes check shows the reload kept the seeded 3 that the editor never
        // touched.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, null);
        waitUntil(() -> "王经理".equals(text(main, R.id.personal_name)));
        assertEquals("店长", text(main, R.id.personal_position));
        assertEquals("3", text(main, R.id.personal_sharetimes));
    }

    @Test
    public void editIsNotOfferedToTry() {
        MainActivity main = tryOut();
        main.findViewById(R.id.personal_edit).performClick();
        main.findViewById(R.id.person_btn_share).performClick();
        // Neither the edit button nor the share button starts any activity in a try session.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aboutOpensAboutScreen() {
        MainActivity main = card();
        main.findViewById(R.id.about_btn).performClick();
        next(main, AboutActivity.class);
    }

    @Test
    public void dialCallsTheMobileOnTheCard() {
        MainActivity main = card();
        main.findViewById(R.id.btn_dial).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // For example, a mobile of 13800000000 gives the data string "tel:13800000000".
        assertEquals("tel:" + mobile, dial.getDataString());
    }

    @Test
    public void shareSendsBrandAndPosition() {
        MainActivity main = cardAfter(() -> {
            server.profileOf(mobile).addProperty("position", "店长");
            server.merchantOf(mobile).brand.addProperty("name", "好家居");
        });
        assertEquals("店长", text(main, R.id.personal_position));
        main.findViewById(R.id.person_btn_share).performClick();
        // The share starts a chooser whose EXTRA_INTENT extra holds the actual send intent.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = "http://share.example/m/share/userInfo/" + AppConfig.getInstance().getUserInfo().getId() + "/index.html";
        assertEquals("这是我的名片", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the brand name, two spaces, the position, a newline, then the share link
        // built from the user id.
        assertEquals("好家居  店长\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackIsSentAndThanked() {
        MainActivity main = card();
        feedbackPopup(main, "很好用");
        waitUntil(() -> server.feedback.contains("很好用"));
        // The thank-you dialog can show up after the server has stored the feedback, so it gets
        // its own wait.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "感谢您的反馈".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

        // The card is left before the answer to more feedback comes.
        feedbackPopup(main, "再说一句");
        // Removes the fragment tagged "3" while the second feedback is still in flight.
        // waitForServer then lets the late answer arrive with the card gone, and the test fails if
        // handling it throws.
        main.getSupportFragmentManager().beginTransaction()
                .remove(main.getSupportFragmentManager().findFragmentByTag("3")).commitNow();
        waitUntil(() -> server.feedback.contains("再说一句"));
        waitForServer();
    }

    @Test
    public void feedbackFromTryAsksToRegister() {
        MainActivity main = tryOut();
        // The count taken before sending shows that the refused feedback never reached the server.
        int sent = server.feedback.size();
        feedbackPopup(main, "试用意见");
        assertEquals("请先注册", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.feedback.size());
    }

    @Test
    public void logoutForgetsAccountAndReturnsToLogin() {
        MainActivity main = card();
        main.findViewById(R.id.logout_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Logging out goes through a confirmation dialog; only its positive button proceeds.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(AppConfig.getInstance().getUserInfo());
        // Logout clears both the user in AppConfig and the Profile rows in the default Realm.
        assertNull(Realm.getDefaultInstance().where(Profile.class).findFirst());
    }
}
