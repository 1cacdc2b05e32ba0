package com.telvotra.app.ui.login3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.PhoneAuthProvider;
import com.telvotra.app.R;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.support.SignIn;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.login3.step1.LoginStep1Activity;
import com.telvotra.app.ui.login3.step2.LoginStep2Activity;
import com.telvotra.host.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Open the app, log in by phone, and the routing by the profile the server holds. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** A seed user whose profile only lacks preferences; {@link #reopenAsCompleteEthan()} adds them. */
    static final String ETHAN = "+12065550008";

    /**
     * The application context, used to read what SDSharedPrefs stored during the sign-in.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void newPhoneSignsInAndLandsOnTheNamePage() {
        Intent next = SignIn.bySms("+12065550123");

        assertTrue(next.getComponent().getClassName().endsWith("RegFlowActivity"));
        // The extra is read with 0 as its default, so an intent without type_screen fails against
        // the expected 100.
        assertEquals(100, next.getIntExtra("type_screen", 0));
        assertNotNull(HostApp.server().userIdByPhone("+12065550123"));
        // A non-empty access token shows the session was saved, not just that the screen moved on.
        assertFalse(SDSharedPrefs.INSTANCE.getAccessToken(app).isEmpty());
    }

    @Test
    public void wrongCodeShowsTheErrorAndStaysOnStep2() {
        LoginStep1Activity step1 = Robolectric.buildActivity(LoginStep1Activity.class).setup().get();
        LoginStep2Activity step2 = SignIn.startStep2(step1, "+12065552102");
        String code = PhoneAuthProvider.SMS_INBOX.get("+12065552102");
        // Picks a code that always differs from the real one: if the real code is 000000 it types
        // 111111, otherwise it types 000000.
        SignIn.typeCode(step2, code.equals("000000") ? "111111" : "000000");
        Wait.until("the error", () -> SignIn.error() != null);

        // The shown text is the invalid-code string with the "Error 172: " prefix in front of it.
        assertEquals("Error 172: " + app.getString(R.string.invalid_code), SignIn.error());
        assertFalse(step2.isFinishing());
        // A null id proves the failed code made no account on the server.
        assertNull(HostApp.server().userIdByPhone("+12065552102"));
    }

    @Test
    public void testNumberSignsInWithoutAnSms() {
        // The number is typed without a country code; the wait below looks it up as +15555550101.
        LoginStep1Activity step1 = Robolectric.buildActivity(LoginStep1Activity.class).setup().get();
        ((EditText) step1.findViewById(R.id.etPhoneNumber)).setText("5555550101");
        // Tapping next starts the sign-in; the account and the routing arrive later, so both are
        // waited on.
        step1.findViewById(R.id.btnNext).performClick();
        Wait.until("the routing", () -> HostApp.server().userIdByPhone("+15555550101") != null
                && shadowOf((Application) app).peekNextStartedActivity() != null);

        // getNextStartedActivity removes the intent it returns, whereas peekNextStartedActivity in
        // the wait only looks at it.
        assertTrue(shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName().endsWith("RegFlowActivity"));
        // SignIn.lastStarted() must report nothing here, because this number's routing was read
        // straight from the shadow application.
        assertNull(SignIn.lastStarted());
    }

    @Test
    public void missingPreferencesGoToMyPreferences() {
        Intent next = SignIn.bySms("+12065550005");

        assertTrue(next.getComponent().getClassName().endsWith("MyPreferencesActivity"));
        // The phone maps to an existing seed account, so this sign-in made no new user.
        assertEquals("seed-sofia", HostApp.server().userIdByPhone("+12065550005"));
    }

    @Test
    public void savedSessionOfACompleteProfileOpensTheMainScreen() throws Exception {
        Intent next = reopenAsCompleteEthan();

        assertTrue(next.getComponent().getClassName().endsWith("MainActivity"));
        // The saved session is marked active and belongs to the seed user whose profile was
        // completed.
        assertTrue(SDSharedPrefs.INSTANCE.getIsUserActive(app));
        assertEquals("seed-ethan", SDSharedPrefs.INSTANCE.getUserIdLogged(app));
    }

    /**
     * Signs Ethan in, sets the preferences his profile lacks (as MyPreferences would save them), then opens the
     * app again on the saved session; returns the screen it routes to.
     */
    static Intent reopenAsCompleteEthan() throws Exception {
        // Fetches its own context because the method is static and is also called from
        // SessionTest.
        Context app = RuntimeEnvironment.getApplication();
        SignIn.bySms(ETHAN);
        // The fields MyPreferences would save; with them, Ethan's profile is complete.
        String prefs = "{\"interestIn\":[\"FEMALE\",\"MALE\",\"NON_BINARY\"],\"ageFrom\":18,\"ageTo\":99,"
                + "\"notifyMessages\":true,\"notifyReminders\":true}";
        new OkHttpClient().newCall(new Request.Builder().url(HostApp.server().url() + "/api/v1/users/me")
                .header("Authorization", SDSharedPrefs.INSTANCE.getAccessToken(app))
                .put(RequestBody.create(MediaType.get("application/json"), prefs)).build()).execute().close();
        // A fresh step 1 is how the app opens on launch, and it reads the saved session.
        LoginStep1Activity reopened = Robolectric.buildActivity(LoginStep1Activity.class).setup().get();
        // Step 1 finishes once it has routed, so the started intent is ready to read afterwards.
        Wait.until("the main screen", reopened::isFinishing);
        return SignIn.lastStarted();
    }
}
