package com.telvotra.app.ui.login3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telvotra.app.App;
import com.telvotra.app.R;
import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.ui.common.SelectBaseUrlActivity;
import com.telvotra.app.ui.login3.step1.LoginStep1Activity;
import com.telvotra.host.HostApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

/**
 * The server chosen from step 1's logo is saved and the rebuilt graph sends the next call there. The
 * fixed hosts are never called: the test reads where the new graph's API points, then sets the stand-in back.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectServerTest {
    /**
     * Cast to App in the test and the After method, to read the Mixpanel client and rebuild the
     * API.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void backToTheStandIn() {
        // The saved address is restored first and updateServerAPI runs after it; otherwise later
        // tests in the same run would still point at the host chosen here.
        SDSharedPrefs.INSTANCE.setServerAPI(app, HostApp.server().url());
        ((App) app).updateServerAPI();
    }

    @Test
    public void choosingAServerAndMixpanelProjectChangesWhereTheNextCallsGo() throws Exception {
        ActivityController<LoginStep1Activity> step1 = Robolectric.buildActivity(LoginStep1Activity.class).setup();
        step1.get().findViewById(R.id.ivLogo).performClick();
        // The logo starts the picker for a result, and this same intent is passed back to step 1
        // below.
        Intent intent = shadowOf(step1.get()).getNextStartedActivityForResult().intent;
        SelectBaseUrlActivity select = Robolectric.buildActivity(SelectBaseUrlActivity.class, intent).setup().get();
        // Lets the picker settle before the default project, production, is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("production", ((App) app).getMixpanel().project);
        select.findViewById(R.id.switch_mixpanel_staging).performClick();
        select.findViewById(R.id.url2).performClick();
        // The done menu item closes the picker with the chosen server.
        shadowOf(select).clickMenuItem(R.id.action_done);

        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The address is already saved here, before step 1 has heard of the result.
        assertEquals("https://production.api-host.example", SDSharedPrefs.INSTANCE.getServerAPI(app));
        // Delivering RESULT_OK to step 1 triggers the rebuild; the one-second idle lets it finish.
        shadowOf(step1.get()).receiveResult(intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Retrofit keeps the base URL as an HttpUrl, whose text form ends with a slash after the
        // host.
        assertEquals("https://production.api-host.example/", baseUrlOf(step1.get()));
        assertEquals("staging", ((App) app).getMixpanel().project);
    }

    /** The address the API that Dagger gave this screen's presenter sends its requests to. */
    private static String baseUrlOf(LoginStep1Activity activity) throws Exception {
        // The presenter's repository is in a private field, so reflection reads it.
        Field repo = activity.presenter.getClass().getDeclaredField("loginRepoImpl");
        repo.setAccessible(true);
        // Retrofit builds the API as a dynamic proxy, and the proxy's invocation handler holds the
        // Retrofit that made it.
        Object handler = Proxy.getInvocationHandler(((LoginRepoImpl) repo.get(activity.presenter)).getServerAPI());
        // Matches the handler's fields by type, because their names are not fixed.
        for (Field f : handler.getClass().getDeclaredFields()) {
            if (f.getType() == Retrofit.class) {
                f.setAccessible(true);
                return ((Retrofit) f.get(handler)).baseUrl().toString();
            }
        }
        // Reached only when no field of the handler has the Retrofit type.
        throw new AssertionError("no Retrofit behind the API");
    }
}
