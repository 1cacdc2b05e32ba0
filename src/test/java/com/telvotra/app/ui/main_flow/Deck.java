package com.telvotra.app.ui.main_flow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParser;
import com.telvotra.app.R;
import com.telvotra.app.base.LoadingFragment;
import com.telvotra.app.base.di.modules.NetworkModule;
import com.telvotra.app.network.ServerAPI;
import com.telvotra.app.support.SignIn;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.login3.step1.LoginStep1Activity;
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragment;
import com.telvotra.app.ui.main_flow.fragments.main_pages.first.FirstPageFragment;
import com.telvotra.host.HostApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * The main screen for a user signed in by SMS whose profile the stand-in completes (a man with three photos who
 * wants to meet everyone aged ageFrom..ageTo in six areas, the free limit), opened as the app opens a saved session; and the
 * card gestures, given as MotionEvents to the card's touch listener.
 */
public final class Deck {
    private Deck() {
    }

    public static MainActivity open(String phone, int ageFrom, int ageTo) {
        signUp(phone, ageFrom, ageTo);
        return launch();
    }

    /** Signs the phone in by SMS and completes its profile on the stand-in; returns the user id. */
    public static String signUp(String phone, int ageFrom, int ageTo) {
        SignIn.bySms(phone);
        String id = HostApp.server().userIdByPhone(phone);
        HostApp.server().putMe(id, JsonParser.parseString("{\"name\":\"Sam\",\"dob\":\"2000-02-03T00:00:00.000Z\",\"gender\":\"MALE\","
                + "\"story\":\"New in town.\",\"interestIn\":[\"FEMALE\",\"MALE\",\"NON_BINARY\"],\"ageFrom\":" + ageFrom + ",\"ageTo\":"
                + ageTo + ",\"areas\":[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\"],\"notifyMessages\":true,\"notifyReminders\":true}")
                .getAsJsonObject());
        for (int i = 0; i < 3; i++) HostApp.server().addPhoto(id);
        return id;
    }

    /** Opens the app on the saved session, as a phone would; returns MainActivity past its loading screen. */
    public static MainActivity launch() {
        LoginStep1Activity reopened = Robolectric.buildActivity(LoginStep1Activity.class).setup().get();
        Wait.until("the routing", reopened::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.lastStarted()).setup().get();
        Wait.until("the first screen", () -> main.getCurrentFragment() != null && !(main.getCurrentFragment() instanceof LoadingFragment));
        return main;
    }

    /** The app's server API, built as its NetworkModule builds it. */
    public static ServerAPI api() {
        Context c = RuntimeEnvironment.getApplication();
        NetworkModule m = new NetworkModule();
        return m.provideServerAPI(m.provideRetrofit(m.provideClient(m.provideInterceptor(), m.provideInterceptorGlobalResponse(),
                m.provideAuthorizationInterceptor(c), m.provideUserAgentInterceptor(c)), c));
    }

    /** Opens the main screen, skips the first-run showcase and waits for the first card. */
    public static MainFragment deck(String phone, int ageFrom, int ageTo) {
        return skipShowcase(open(phone, ageFrom, ageTo));
    }

    public static MainFragment skipShowcase(MainActivity main) {
        main.findViewById(R.id.tv_skip).performClick();
        Wait.until("the deck", () -> main.getCurrentFragment() instanceof MainFragment && shownName((MainFragment) main.getCurrentFragment()) != null);
        return (MainFragment) main.getCurrentFragment();
    }

    /** The name on the card's first page, or null while there is none. */
    public static String shownName(MainFragment deck) {
        Fragment page = deck.getAllPages().isEmpty() ? null : deck.getAllPages().get(0);
        View name = page instanceof FirstPageFragment && page.getView() != null ? page.getView().findViewById(R.id.tv_name) : null;
        return name == null || !deck.getView().findViewById(R.id.vp_main_fragment).isShown() ? null : ((TextView) name).getText().toString();
    }

    /** Drags the card sideways by dx (positive: like) and says yes to the first-swipe question, never to be asked again. */
    public static void drag(MainFragment deck, float dx) {
        gesture(deck, 100, 200, 100 + dx, 200);
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        Dialog ask = ShadowDialog.getLatestDialog();
        if (ask != null && ask.isShowing() && ask.findViewById(R.id.sc_dialog_checkbox) != null) {
            ask.findViewById(R.id.lin_btn_checkbox).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            ask.findViewById(R.id.btnSend).performClick();
        }
    }

    /** Swipes the card up quickly. */
    public static void swipeUp(MainFragment deck) {
        gesture(deck, 160, 400, 160, 100);
    }

    /** Taps the card at x. */
    public static void tap(MainFragment deck, float x) {
        gesture(deck, x, 200, x, 200);
    }

    private static void gesture(MainFragment deck, float x0, float y0, float x1, float y1) {
        View card = deck.getView().findViewById(R.id.rel_main);
        View.OnTouchListener touch = shadowOf(card).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        touch.onTouch(card, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4 && (x0 != x1 || y0 != y1); i++) {
            touch.onTouch(card, MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        touch.onTouch(card, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
