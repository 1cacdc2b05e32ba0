package com.telvotra.app.ui.preferences;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.telvotra.app.ui.login3.step1.LoginStep1Activity;
import com.telvotra.app.support.NewUser;
import com.telvotra.app.support.Wait;
import com.telvotra.host.HostApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/** A fresh phone signed in through the app's own LoginRepoImpl, with its profile set up on the stand-in server. */
final class PrefsUser {
    private PrefsUser() {
    }

    /**
     * Signs the phone in (tokens kept as the login screens keep them) and gives the user a name, age, gender,
     * story and a photo but no preferences; returns the user id.
     */
    public static String withProfile(String phone) throws Exception {
        NewUser.authorize(phone);
        String id = HostApp.server().userIdByPhone(phone);
        JsonObject profile = new JsonObject();
        profile.addProperty("name", "Robin");
        profile.addProperty("dob", "1994-04-04T00:00:00.000Z");
        profile.addProperty("gender", "MALE");
        profile.addProperty("story", "Sailing and bread baking.");
        HostApp.server().putMe(id, profile);
        HostApp.server().addPhoto(id);
        return id;
    }

    /** Starts the app's first screen as a signed-in phone does and returns the intent of the screen it routes to. */
    public static Intent routeFromStart(Class<? extends Activity> expected) {
        Robolectric.buildActivity(LoginStep1Activity.class).setup();
        return started(expected);
    }

    /** The next activity of this class that the app started (others, such as a permission prompt, are skipped). */
    public static Intent started(Class<? extends Activity> type) {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        Wait.until(type.getSimpleName(), () -> {
            for (Intent i = app.getNextStartedActivity(); i != null && found[0] == null; i = app.getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }
}
