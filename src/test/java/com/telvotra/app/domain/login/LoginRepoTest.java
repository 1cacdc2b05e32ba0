/*
 * Robolectric test of phone sign-in and reading the user back. It builds LoginStep1Activity, takes
 * its presenter's private loginRepoImpl by reflection, and calls authOnServer, keeping the access
 * token from the success callback. It then calls getMe with that token and checks that the
 * returned id equals the server's id for the same phone.
 */
package com.telvotra.app.domain.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.telvotra.app.models.UserModel;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.login3.step1.LoginStep1Activity;
import com.telvotra.host.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginRepoTest {
    @Test
    public void signsInByPhoneAndReadsTheUserBack() throws Exception {
        LoginStep1Activity activity = Robolectric.buildActivity(LoginStep1Activity.class).setup().get();
        Field field = activity.presenter.getClass().getDeclaredField("loginRepoImpl");
        field.setAccessible(true);
        LoginRepoImpl repo = (LoginRepoImpl) field.get(activity.presenter);

        AtomicReference<String> token = new AtomicReference<>();
        // The error callbacks do nothing, so a failure shows only as the awaited value never being
        // set.
        repo.authOnServer("fake-firebase:+12065550170", null, (access, refresh) -> {
            token.set(access);
            return null;
        }, e -> null);
        Wait.until("tokens", () -> token.get() != null);

        AtomicReference<UserModel> me = new AtomicReference<>();
        // Uses the access token from the sign-in step, so this call depends on that wait having
        // ended.
        repo.getMe(token.get(), user -> {
            me.set(user);
            return null;
        }, e -> null);
        Wait.until("me", () -> me.get() != null);

        assertNotNull(me.get().getId());
        assertEquals(me.get().getId(), HostApp.server().userIdByPhone("+12065550170"));
    }
}
