/*
 * Checks the launch layout of LoginActivity: the register panel sits at its own position, and the
 * login panel waits a full screen width to its right.
 */
package com.lorsaria.xklite.user.login;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorsaria.xklite.AppTestCase;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.util.DensityUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void launcherShowsRegisterPanelWithLoginPanelBesideIt() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View register = activity.findViewById(R.id.register_layout);
        View login = activity.findViewById(R.id.login_layout);
        assertEquals(0f, register.getTranslationX(), 0f);
        // A translation of exactly the screen width leaves the login panel fully off screen.
        assertEquals(DensityUtil.screenWidth(activity), login.getTranslationX(), 0f);
    }
}
