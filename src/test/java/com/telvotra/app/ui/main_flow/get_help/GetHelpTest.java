/*
 * Exercises the get help screen: sending a support message, logging out and deleting the account,
 * each checked against the server and the app's shared preferences. openGetHelp signs in and opens
 * the fragment, and dialogBody reads the text of whichever dialog is showing so error and
 * thank-you messages can be asserted. Steps within a test depend on earlier ones, such as the
 * reason chosen in the spinner and the email typed before the second send.
 */
package com.telvotra.app.ui.main_flow.get_help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvotra.app.R;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.support.OnMain;
import com.telvotra.app.support.SignIn;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.login3.step1.LoginStep1Activity;
import com.telvotra.app.ui.main_flow.MainActivity;
import com.telvotra.app.ui.main_flow.fragments.get_help.GetHelpFragment;
import com.telvotra.host.HostApp;
import com.telvotra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GetHelpTest {
    private final StubServer server = HostApp.server();
    /**
     * SDSharedPrefs reads the device token, access token and active flag from this application
     * context.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /**
     * Passes 0 photos to OnMain.open. It waits for btn_send as well as the fragment type so that
     * the form's views exist before any clicks.
     */
    private void openGetHelp(String phone) {
        main = OnMain.open(phone, 0);
        main.findViewById(R.id.rel_btn_get_help).performClick();
        Wait.until("the help screen", () -> main.getCurrentFragment() instanceof GetHelpFragment
                && main.findViewById(R.id.btn_send) != null);
    }

    /**
     * Returns null when there is no dialog, the latest one has been dismissed or it has no
     * tv_body, so a closed dialog never matches an expected text.
     */
    private static String dialogBody() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView body = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_body);
        return body == null ? null : body.getText().toString();
    }

    @Test
    public void aSupportMessageNeedsAnEmailThenReachesTheServer() {
        openGetHelp("+12065558321");
        ((Spinner) main.findViewById(R.id.spinner_related_to)).setSelection(1);
        // Waiting on the shown label ensures the spinner's selection has been applied before
        // anything is sent.
        Wait.until("the reason", () -> "My account".equals(((TextView) main.findViewById(R.id.tv_related_to_value)).getText().toString()));
        ((EditText) main.findViewById(R.id.et_issue)).setText("I can't change my photos.");
        // The count taken here lets the test prove the rejected send added nothing and later find
        // the new messages by index.
        int before = server.supportMessages().size();

        // The email field is still empty, so sending is refused with the invalid email dialog.
        main.findViewById(R.id.btn_send).performClick();
        assertEquals(main.getString(R.string.str_email_invalid), dialogBody());
        assertEquals(before, server.supportMessages().size());

        ((EditText) main.findViewById(R.id.et_email)).setText("robin@example.com");
        main.findViewById(R.id.btn_send).performClick();
        Wait.until("the thank-you dialog", () -> main.getString(R.string.thank_you_for_your_message).equals(dialogBody()));
        // The newest message is last in the list; the "My account" reason is sent with kind
        // ACCOUNT.
        JsonObject sent = server.supportMessages().get(server.supportMessages().size() - 1);
        assertEquals(server.userIdByPhone("+12065558321"), sent.get("user").getAsString());
        assertEquals("ACCOUNT", sent.get("kind").getAsString());
        assertEquals("robin@example.com", sent.get("email").getAsString());
        assertEquals("I can't change my photos.", sent.get("body").getAsString());
        // Dismisses the thank-you dialog so dialogBody returns null until the next dialog appears.
        OnMain.confirm();

        ((Spinner) main.findViewById(R.id.spinner_related_to)).setSelection(5);
        Wait.until("the safety reason", () -> "My safety".equals(((TextView) main.findViewById(R.id.tv_related_to_value)).getText().toString()));
        // Email and issue text are still filled from the first send, so only the reason differs.
        main.findViewById(R.id.btn_send).performClick();
        Wait.until("the thank-you dialog", () -> server.supportMessages().size() == before + 2
                && main.getString(R.string.thank_you_for_your_message).equals(dialogBody()));
        // Index before + 1 is this test's second message, because the first one landed at index
        // before.
        assertEquals("SAFETY", server.supportMessages().get(before + 1).get("kind").getAsString());
        SignIn.lastStarted();
        // Confirming the thank-you dialog after a safety message starts a page whose url extra is
        // checked next.
        OnMain.confirm();
        assertEquals("https://www.seattle.gov/police/need-help", SignIn.lastStarted().getStringExtra("url"));
    }

    @Test
    public void logOutRemovesTheDeviceAndTheSessionThenShowsTheLogin() {
        openGetHelp("+12065558322");
        // The device token may still be empty right after opening, so it is polled before being
        // read and looked up at the server.
        Wait.until("the device token", () -> !SDSharedPrefs.INSTANCE.getDeviceToken(app).isEmpty());
        String device = SDSharedPrefs.INSTANCE.getDeviceToken(app);
        Wait.until("the device at the server", () -> server.hasDevice(device));

        // Logout asks first; once confirmed, the activity finishes.
        main.findViewById(R.id.tv_logout).performClick();
        OnMain.confirm();
        Wait.until("the login screen", main::isFinishing);

        // After logout the server no longer lists the device, both stored tokens are empty and the
        // active flag is false.
        assertFalse(server.hasDevice(device));
        assertEquals("", SDSharedPrefs.INSTANCE.getDeviceToken(app));
        assertEquals("", SDSharedPrefs.INSTANCE.getAccessToken(app));
        assertFalse(SDSharedPrefs.INSTANCE.getIsUserActive(app));
        assertEquals(LoginStep1Activity.class.getName(), SignIn.lastStarted().getComponent().getClassName());
    }

    @Test
    public void deleteAccountRemovesTheUserAtTheServerAndShowsTheLogin() {
        openGetHelp("+12065558323");
        SignIn.lastStarted();

        // The delete dialog's send button is pressed only after the word remove has been typed
        // into its field.
        main.findViewById(R.id.tv_remove_accaunt).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.et_remove)).setText("remove");
        confirm.findViewById(R.id.btnSend).performClick();

        // A one-element array lets the lambda hand back the intent it found, since locals captured
        // by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        Wait.until("the login screen", () -> (next[0] = SignIn.lastStarted()) != null);
        assertEquals(LoginStep1Activity.class.getName(), next[0].getComponent().getClassName());
        // userIdByPhone gives null once the user no longer exists at the server.
        assertNull(server.userIdByPhone("+12065558323"));
        // the next start drops the dead session and shows the phone form, with no error
        LoginStep1Activity login = Robolectric.buildActivity(LoginStep1Activity.class, next[0]).setup().get();
        // Waits until the access token is cleared, then idles the main looper three seconds so any
        // pending error would be recorded before SignIn.error is checked.
        Wait.until("the session dropped", () -> SDSharedPrefs.INSTANCE.getAccessToken(app).isEmpty());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(SignIn.error());
        assertTrue(login.findViewById(R.id.etPhoneNumber).hasFocus());
    }
}
