/*
 * Resolves the launcher intent from the manifest and starts it with no saved session. It checks
 * that the launcher intent points at step 1 and that the phone field is shown and focused.
 */
package com.telvotra.app.ui.login3;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.telvotra.app.R;
import com.telvotra.app.ui.login3.step1.LoginStep1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallOpensOnThePhoneForm() {
        // The package manager returns the intent of the activity the manifest registers for
        // launch.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telvotra.app");
        LoginStep1Activity activity = Robolectric.buildActivity(LoginStep1Activity.class, launcher).setup().get();
        // Five seconds of main-looper time let any delayed start-up work run before focus is
        // checked.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        View phone = activity.findViewById(R.id.etPhoneNumber);
        // The check is against the launcher intent itself, so a change of launcher activity in the
        // manifest fails here.
        assertTrue(launcher.getComponent().getClassName().endsWith("LoginStep1Activity"));
        assertTrue(phone.isShown());
        assertTrue(phone.hasFocus());
    }
}
