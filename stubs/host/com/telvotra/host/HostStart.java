package com.telvotra.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start (not a test): under Robolectric, the host starts the App against the backend stand-in and opens the
 * launcher activity as a phone's home screen would, lets the splash run, and prints what the screen shows.
 * Input, as a person would give it: -Dhost.input="etPhoneNumber=2065550123;click:btnNext;sms;click:btnNext"
 * where "id=text" types into the shown view with that id, "click:id" taps it, "tap:Text" taps the shown view with
 * that text (a dialog's button, a list's row), and "sms" types the code the SMS inbox got into the code fields; the
 * window in front (a dialog, a sheet, a spinner's list) is searched first. After each step the screen in front is
 * printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {
    private Activity front;
    private final java.util.ArrayDeque<Activity> back = new java.util.ArrayDeque<>();
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telvotra.app");
        front = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        settle();
        System.out.println("server: " + HostApp.server().url());
        System.out.println(read());
        for (String step : System.getProperty("host.input", "").split(";")) {
            if (step.isEmpty()) continue;
            try {
                act(step);
            } catch (IllegalArgumentException e) {
                System.out.println("> " + step + ": " + e.getMessage());
                return;
            }
            settle();
            System.out.println("> " + step + "\n" + read());
        }
    }

    /** Does one step of the input as a person would. */
    private void act(String step) {
        if (step.startsWith("click:")) {
            view(step.substring(6)).performClick();
        } else if (step.startsWith("tap:")) {
            String text = step.substring(4);
            if (asked() != null && (text.equals("Allow") || text.equals("Don't allow"))) {
                answer(asked(), text.equals("Allow"));
            } else {
                Screen.tap(Screen.find(front, text, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text)));
            }
        } else if (step.equals("sms")) {
            String code = com.google.firebase.auth.PhoneAuthProvider.SMS_INBOX.values().iterator().next();
            for (int i = 0; i < 6; i++) ((TextView) view("et" + (i + 1))).setText(code.substring(i, i + 1));
        } else {
            ((TextView) view(step.substring(0, step.indexOf('=')))).setText(step.substring(step.indexOf('=') + 1));
        }
    }

    /** The screen in front, then the system's permission prompt while the front activity waits for one. */
    private String read() {
        return Screen.read(front) + (asked() == null ? "" : "[system] Allow the app to use "
                + String.join(", ", asked().requestedPermissions) + "?\nAllow\nDon't allow\n");
    }

    private ShadowActivity.PermissionsRequest asked() {
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(front).getLastRequestedPermission();
        return asked == answered ? null : asked;
    }

    /** Answers the permission prompt as the system does: grants on Allow, then hands the results to the activity. */
    private void answer(ShadowActivity.PermissionsRequest asked, boolean allow) {
        answered = asked;
        if (allow) Shadows.shadowOf(front.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        front.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /** Lets the app work for a few seconds, then brings to the front the activity it started, as Android would. */
    private void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Intent next = Shadows.shadowOf(front).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            if (!front.isFinishing()) back.push(front);
            front = Robolectric.buildActivity(activityClass(next), next).setup().get();
            settle();
        } else if (front.isFinishing() && !back.isEmpty()) {
            Activity done = front;
            front = back.pop();
            Shadows.shadowOf(front).receiveResult(done.getIntent(), Shadows.shadowOf(done).getResultCode(),
                    Shadows.shadowOf(done).getResultIntent());
            settle();
        }
    }

    private View view(String id) {
        int number = front.getResources().getIdentifier(id, "id", front.getPackageName());
        return Screen.find(front, id, v -> v.getId() == number);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
