package com.lorsaria.xklite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.lorsaria.xklite.main.MainActivity;
import com.lorsaria.xklite.server.ApiServer;
import com.lorsaria.xklite.user.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.yancy.imageselector.ImageSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the server stand-in, each test starting signed out with
 * an empty local store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static int mobiles = 0;

    protected ApiServer server;

    @Before
    public void startSignedOut() throws IOException {
        server = ApiServer.start();
        AppConfig.getInstance().clear();
    }

    public static String newMobile() {
        return String.format("139%08d", ++mobiles);
    }

    public static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void register(LoginActivity activity, String mobile, String password) {
        type(activity, R.id.register_mobile, mobile);
        type(activity, R.id.register_password, password);
        activity.findViewById(R.id.register_btn).performClick();
    }

    /** Registers a new owner account through the login screen and waits for the main screen's tabs. */
    public static MainActivity signUp(String mobile) {
        LoginActivity activity = login();
        register(activity, mobile, "secret");
        return mainScreen(activity);
    }

    public static void passwordLogin(LoginActivity activity, String mobile, String password) {
        activity.gotoLogin(null);
        type(activity, R.id.login_mobile, mobile);
        type(activity, R.id.login_password, password);
        activity.findViewById(R.id.login_btn).performClick();
    }

    /** Logs in to a registered account through the login panel and waits for the main screen's tabs. */
    public static MainActivity signIn(String mobile) {
        LoginActivity activity = login();
        passwordLogin(activity, mobile, "secret");
        return mainScreen(activity);
    }

    /**
     * Registers an owner and signs out again once the server has answered the main screen's
     * calls, so that none of them lands after a test changes the owner's data on the server.
     */
    public void signUpAndOut(String mobile) {
        signUp(mobile);
        waitForServer();
        AppConfig.getInstance().clear();
    }

    /** Starts a Try session from the login screen and waits for the main screen's tabs. */
    public static MainActivity tryOut() {
        LoginActivity activity = login();
        activity.gotoTry(null);
        return mainScreen(activity);
    }

    /** The main screen that the login screen opened, once its tabs show. */
    public static MainActivity mainScreen(LoginActivity activity) {
        MainActivity main = next(activity, MainActivity.class);
        waitUntil(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        return main;
    }

    /**
     * Lets the answers still on their way reach this test's screens, and the last click re-enable
     * clicks (ButterKnife's debouncing), before the next test.
     */
    @After
    public void finishPendingWork() {
        waitForServer();
    }

    /** Waits until the server has answered every call and the answers have reached the screens. */
    public void waitForServer() {
        waitUntil(() -> server.quietFor(200));
    }

    /** Runs the steps while the server answers the endpoint with an HTTP error status. */
    public void whileFailing(String path, Runnable steps) {
        BiFunction<ApiServer.Merchant, JsonObject, JsonObject> real = server.endpoint(path, (merchant, body) -> {
            throw new IllegalStateException("server error");
        });
        try {
            steps.run();
        } finally {
            server.endpoint(path, real);
        }
    }

    /** Writes an image file into the device's pictures folder, where the picker lists it. */
    public static String pictureFile(String name) throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), ("image " + name).getBytes(StandardCharsets.UTF_8));
        return file.getAbsolutePath();
    }

    /** Answers the picker that the activity opened by ticking the named pictures. */
    public static void pick(Activity from, String... names) {
        Intent opened = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), opened.getComponent().getClassName());
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, opened).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                if (name.equals(list.getItemAtPosition(i))) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(from).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The first view of the type in the tree. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True once the view shows an image that Glide loaded, faded in over a placeholder or not. */
    public static boolean loaded(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof GlideBitmapDrawable;
    }

    /** Runs what the main looper has queued, such as the re-enabling of clicks after a click. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another and launches that one as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
