package com.telvotra.app.support;

import androidx.viewpager.widget.ViewPager;

import com.telvotra.app.R;
import com.telvotra.app.ui.main_flow.MainActivity;
import com.telvotra.host.HostApp;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A signed-in user with a complete profile and some photos on the main screen (SignedIn), the deck settled. */
public final class OnMain {
    private OnMain() {
    }

    public static MainActivity open(String phone, int photos) {
        String id = SignedIn.user(phone, "Robin");
        for (int i = 0; i < photos; i++) HostApp.server().addPhoto(id);
        MainActivity main = SignedIn.main(id).get();
        // the deck's first profile and its timed popups, as a user would let them pass before opening the menu
        Wait.until("the deck", () -> {
            ViewPager deck = main.findViewById(R.id.vp_main_fragment);
            return deck == null || !deck.isShown() || deck.getAdapter() != null && deck.getAdapter().getCount() > 0;
        });
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return main;
    }

    /** Presses the OK button of the dialog on top. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSend).performClick();
    }
}
