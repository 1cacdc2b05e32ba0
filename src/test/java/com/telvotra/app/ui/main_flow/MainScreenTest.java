package com.telvotra.app.ui.main_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvotra.app.R;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.support.SignIn;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragment;
import com.telvotra.app.ui.main_flow.fragments.showcase.ShowcaseFragment;
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailActivity;
import com.telvotra.host.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's shell, the first-run showcase, and my own profile from the avatar. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunShowsTheShowcaseThenTheTrialOfferAndSkipOpensTheDeck() {
        // The age range 18..99 passes into the profile that Deck.signUp writes.
        MainActivity main = Deck.open("+12065557201", 18, 99);
        assertTrue(main.getCurrentFragment() instanceof ShowcaseFragment);
        View trial = main.findViewById(R.id.tv_tap_here_to_start_trial);
        // The first hint must have text before the taps, or the taps could land before the
        // showcase is ready.
        Wait.until("the first hint", () -> ((TextView) main.findViewById(R.id.tv_title_one)).getText().length() > 0);
        // Five taps on the showcase step through its hints until the trial offer shows.
        for (int i = 0; i < 5; i++) main.findViewById(R.id.lin_main).performClick();
        Wait.until("the trial offer", trial::isShown);

        main.findViewById(R.id.tv_skip).performClick();
        Wait.until("the deck", () -> main.getCurrentFragment() instanceof MainFragment);
        // The showcase flag is kept per user id and is cleared once skip is tapped.
        assertFalse(SDSharedPrefs.INSTANCE.isNeedShowcase(app, HostApp.server().userIdByPhone("+12065557201")));
    }

    @Test
    public void drawerShowsTheBadgesTheStandInCounts() {
        MainFragment deck = Deck.deck("+12065557202", 18, 99);
        MainActivity main = (MainActivity) deck.getActivity();
        View admirers = main.findViewById(R.id.view_my_admirers_indicator), matches = main.findViewById(R.id.view_my_matches_indicator);
        deck.getView().findViewById(R.id.rel_btn_menu).performClick();
        Wait.until("the drawer", () -> main.isDrawerOpen() && admirers.getVisibility() == View.VISIBLE); // seed users like new ones
        // With no matches yet, the matches badge starts hidden.
        assertEquals(View.GONE, matches.getVisibility());

        String me = HostApp.server().userIdByPhone("+12065557202");
        // Liking a seed user makes a match, and the message from Liam gives that match something
        // to show.
        HostApp.server().like(me, "seed-liam");
        HostApp.server().postMessage("seed-liam", HostApp.server().matchId(me, "seed-liam"), "Hi there");
        // Choosing all profiles closes the drawer, and opening it again reads the badges afresh.
        main.findViewById(R.id.rel_btn_all_profiles).performClick();
        Wait.until("the drawer closed", main::isDrawerClose);
        deck.getView().findViewById(R.id.rel_btn_menu).performClick();
        Wait.until("the matches badge", () -> matches.getVisibility() == View.VISIBLE);
    }

    @Test
    public void avatarOpensMyOwnProfile() {
        MainActivity main = Deck.open("+12065557203", 18, 99);
        // The avatar starts the user's own profile as a new activity.
        main.findViewById(R.id.rvLava).performClick();
        Wait.until("my profile", () -> shadowOf(main).peekNextStartedActivity() != null);

        Intent mine = SignIn.lastStarted();
        UserModelDetailActivity detail = Robolectric.buildActivity(UserModelDetailActivity.class, mine).setup().get();
        Wait.until("my name", () -> {
            TextView name = detail.findViewById(R.id.tv_name);
            // Only the "Sam, " prefix is checked; Sam is the name that Deck.signUp writes.
            return name != null && name.getText().toString().startsWith("Sam, ");
        });
    }
}
