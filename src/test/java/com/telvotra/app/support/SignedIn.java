package com.telvotra.app.support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvotra.app.base.LoadingFragment;
import com.telvotra.app.base.di.modules.NetworkModule;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.models.UserModel;
import com.telvotra.app.models.requests.AuthRequest;
import com.telvotra.app.network.ServerAPI;
import com.telvotra.app.ui.main_flow.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * A fresh user signed in by phone through the app's own calls (auth, then putMe for a complete profile: a woman
 * who wants to meet men, in two areas), and MainActivity opened for them as the login routing opens it.
 */
public final class SignedIn {
    private SignedIn() {
    }

    /** The phone allows location and reports the given place, as its GPS would. */
    public static void locatedAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** The app's server API, built as its NetworkModule builds it. */
    public static ServerAPI api() {
        Context c = RuntimeEnvironment.getApplication();
        NetworkModule m = new NetworkModule();
        return m.provideServerAPI(m.provideRetrofit(m.provideClient(m.provideInterceptor(), m.provideInterceptorGlobalResponse(),
                m.provideAuthorizationInterceptor(c), m.provideUserAgentInterceptor(c)), c));
    }

    /** Signs in (creating the account on first use), completes the profile and keeps the tokens; returns the user id. */
    public static String user(String phone, String name) {
        Context c = RuntimeEnvironment.getApplication();
        AuthRequest auth = new AuthRequest();
        auth.setGrantType("FIREBASE_ID_TOKEN");
        auth.setFirebaseIdToken("fake-firebase:" + phone);
        String token = api().auth(auth).blockingGet().getAccessToken();
        SDSharedPrefs.INSTANCE.setAccessToken(c, token);
        UserModel me = new UserModel();
        me.setName(name);
        me.setDob("1995-04-03T00:00:00.000Z");
        me.setGender("FEMALE");
        me.setStory("Here for the tests");
        me.setInterestIn(new TreeSet<>(Collections.singleton("MALE")));
        me.setAgeFrom(18);
        me.setAgeTo(60);
        me.setAreas(Arrays.asList("1", "2"));
        me.setNotifyMessages(true);
        me.setNotifyReminders(true);
        String id = api().putMe(token, me).blockingFirst().getId();
        SDSharedPrefs.INSTANCE.disableShowcase(c, id);
        SDSharedPrefs.INSTANCE.setIsUserActive(c, true);
        SDSharedPrefs.INSTANCE.setUserIdLogged(c, id);
        return id;
    }

    /** MainActivity for the signed-in user as the login routing opens it, past its loading screen. */
    public static ActivityController<MainActivity> main(String userId) {
        return main(MainActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), userId, false, 0));
    }

    /** MainActivity as the new-admirer push opens it: on My admirers, without the deck. */
    public static ActivityController<MainActivity> main() {
        return main(MainActivity.Companion.newIntentOpenAdmirers(RuntimeEnvironment.getApplication()));
    }

    private static ActivityController<MainActivity> main(Intent intent) {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = screen.get();
        Wait.until("the main screen", () -> main.getCurrentFragment() != null && !(main.getCurrentFragment() instanceof LoadingFragment));
        return screen;
    }

    /** The text of the view with this id in each shown row of a list. */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** A pull on the list, as the swipe gesture ends: the layout's refresh listener runs, if the layout lets it. */
    public static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        if (!swipe.isEnabled()) throw new AssertionError("the list can't be pulled");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
