package com.telvotra.app.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthProvider;
import com.telvotra.app.R;
import com.telvotra.app.ui.login3.step1.LoginStep1Activity;
import com.telvotra.app.ui.login3.step2.LoginStep2Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

/**
 * Signing in by phone as a user does: the number on step 1, Next, the SMS code (from the Firebase stand-in's
 * inbox) typed on step 2, and the routing step 1 does with step 2's result.
 * (Written again by the deck helper after its create overwrote this file by mistake at 16:34 UTC; checked by
 * its author: a phone signed in twice must not be given the earlier code.)
 */
public final class SignIn {
    private SignIn() {
    }

    /** Signs the phone (+1 and ten digits) in by SMS from a fresh launch; returns the screen step 1 routes to. */
    public static Intent bySms(String phone) {
        LoginStep1Activity step1 = Robolectric.buildActivity(LoginStep1Activity.class).setup().get();
        LoginStep2Activity step2 = startStep2(step1, phone);
        typeCode(step2, PhoneAuthProvider.SMS_INBOX.get(phone));
        Wait.until("step 2's result", () -> step2.isFinishing() || error() != null);
        if (error() != null) throw new AssertionError("step 2 shows " + error());
        ShadowActivity s2 = shadowOf(step2);
        lastStarted();
        shadowOf(step1).receiveResult(step2.getIntent(), s2.getResultCode(), s2.getResultIntent());
        Wait.until("the routing", () -> shadowOf(RuntimeEnvironment.<Application>getApplication()).peekNextStartedActivity() != null);
        return lastStarted();
    }

    /** Types the number on step 1 and presses Next; returns step 2, once its SMS has come. */
    public static LoginStep2Activity startStep2(LoginStep1Activity step1, String phone) {
        PhoneAuthProvider.SMS_INBOX.remove(phone);
        ((EditText) step1.findViewById(R.id.etPhoneNumber)).setText(phone.substring(phone.length() - 10));
        step1.findViewById(R.id.btnNext).performClick();
        Intent intent = shadowOf(step1).getNextStartedActivityForResult().intent;
        LoginStep2Activity step2 = Robolectric.buildActivity(LoginStep2Activity.class, intent).setup().get();
        // The code has come once step 2 shows its countdown (onCodeSent, after the verification id is kept).
        Wait.until("the SMS", () -> step2.findViewById(R.id.tvResendCodeTimer).getVisibility() == View.VISIBLE);
        return step2;
    }

    /** Types a six-digit code into step 2's fields and presses Next. */
    public static void typeCode(LoginStep2Activity step2, String code) {
        int[] fields = {R.id.et1, R.id.et2, R.id.et3, R.id.et4, R.id.et5, R.id.et6};
        for (int i = 0; i < fields.length; i++) ((EditText) step2.findViewById(fields[i])).setText(code.substring(i, i + 1));
        step2.findViewById(R.id.btnNext).performClick();
    }

    /** The title and text of the error dialog on screen, or null. */
    public static String error() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_title);
        return title == null ? null : title.getText() + ": " + ((TextView) dialog.findViewById(R.id.tv_body)).getText();
    }

    /** The last activity started since the previous look (taking them all), or null. */
    public static Intent lastStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent last = null;
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) last = i;
        return last;
    }
}
