package com.telvotra.app.ui.login3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.telvotra.app.R;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.support.SignIn;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.login3.step1.LoginStep1Activity;
import com.telvotra.host.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** An expired session is refreshed by AuthorizationInterceptor; a failed refresh or a ban stops the user. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        LoginTest.reopenAsCompleteEthan();
        // Both tokens are kept from before the expiry, so that afterwards the test can tell which
        // one changed.
        String expired = SDSharedPrefs.INSTANCE.getAccessToken(app), refresh = SDSharedPrefs.INSTANCE.getRefreshIdToken(app);
        HostApp.server().expireTokens("seed-ethan");

        LoginStep1Activity reopened = Robolectric.buildActivity(LoginStep1Activity.class).setup().get();
        Wait.until("the main screen", reopened::isFinishing);

        assertTrue(SignIn.lastStarted().getComponent().getClassName().endsWith("MainActivity"));
        // A new access token and the same refresh token mean the refresh went through and the
        // failed call was retried.
        assertNotEquals(expired, SDSharedPrefs.INSTANCE.getAccessToken(app));
        assertEquals(refresh, SDSharedPrefs.INSTANCE.getRefreshIdToken(app));
    }

    @Test
    public void failedRefreshLeavesTheUserOnTheLoginScreen() throws Exception {
        LoginTest.reopenAsCompleteEthan();
        SDSharedPrefs.INSTANCE.setRefreshToken(app, "rt-revoked");
        HostApp.server().expireTokens("seed-ethan");

        LoginStep1Activity reopened = Robolectric.buildActivity(LoginStep1Activity.class).setup().get();
        // The access token is cleared when the session is dropped.
        Wait.until("the session dropped", () -> SDSharedPrefs.INSTANCE.getAccessToken(app).isEmpty());
        // Three idle seconds give any late error or routing time to show before the checks that
        // none happened.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertNull(SignIn.error());
        assertTrue(reopened.findViewById(R.id.etPhoneNumber).hasFocus());
        assertFalse(reopened.isFinishing());
        assertNull(SignIn.lastStarted());
    }

    @Test
    public void blockedAccountSeesTheBannedDialog() {
        SignIn.bySms("+12065552103");
        // The ban comes after the sign-in, so the saved session belongs to an account that is now
        // banned.
        HostApp.server().banAccount(HostApp.server().userIdByPhone("+12065552103"));

        LoginStep1Activity reopened = Robolectric.buildActivity(LoginStep1Activity.class).setup().get();
        // The check requires the support email view because the latest dialog could be some other
        // dialog.
        Wait.until("the banned dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_support_email) != null);

        Dialog banned = ShadowDialog.getLatestDialog();
        assertTrue(banned.isShowing());
        // The address is shown split over two lines at the @.
        assertEquals("support\n@app.example", ((TextView) banned.findViewById(R.id.tv_support_email)).getText().toString());
        assertFalse(reopened.isFinishing());
    }
}
