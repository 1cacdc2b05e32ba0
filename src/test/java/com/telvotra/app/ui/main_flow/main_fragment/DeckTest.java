/*
 * Drives swipes, taps and buttons on the main screen's card deck through the Deck helpers and
 * asserts which card shows and what the server records. All but one test start a fresh user
 * through Deck.deck, then meet the seed cards in a fixed order. Each test waits for the next
 * card's name prefix before acting again. Negative drags pass a card and positive ones like it,
 * and dialogs are read with ShadowDialog.getLatestDialog right after the action that opens them.
 */
package com.telvotra.app.ui.main_flow.main_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.telvotra.app.R;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.models.requests.PutFriendCodeRequest;
import com.telvotra.app.support.SignIn;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.main_flow.Deck;
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragment;
import com.telvotra.app.ui.main_flow.fragments.main_pages.ads.AdsPageFragment;
import com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment;
import com.telvotra.host.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Swiping the deck of the main screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeckTest {
    /**
     * Application context used to read the stored access token and string resources outside the
     * fragment.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Polls until the shown card's name starts with namePrefix; shownName can be null between
     * cards, which counts as not yet.
     */
    private static void waitFor(MainFragment deck, String namePrefix) {
        Wait.until(namePrefix + "'s card", () -> {
            String name = Deck.shownName(deck);
            return name != null && name.startsWith(namePrefix);
        });
    }

    @Test
    public void opensOnTheSeedProfilesAndTapsThroughTheirPhotos() {
        MainFragment deck = Deck.deck("+12065557001", 18, 99);
        ViewPager pages = deck.getView().findViewById(R.id.vp_main_fragment);

        assertTrue(Deck.shownName(deck).startsWith("Maya, ")); // she top-spotted new users, so she comes first
        assertEquals(3, pages.getAdapter().getCount());
        // A tap at 300 advances the photo pager and one at 20 goes back, as the waits on
        // getCurrentItem show.
        Deck.tap(deck, 300);
        Wait.until("the next photo", () -> pages.getCurrentItem() == 1);
        Deck.tap(deck, 20);
        Wait.until("the previous photo", () -> pages.getCurrentItem() == 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // layout passes after the third page is gone
        Deck.tap(deck, 300);
        Wait.until("the next photo again", () -> pages.getCurrentItem() == 1);
    }

    @Test
    public void passAsksOnceThenMovesToTheNextProfile() {
        MainFragment deck = Deck.deck("+12065557002", 18, 99);
        // The first pass opens an are-you-sure dialog while the deck still moves on to the next
        // card.
        Deck.drag(deck, -200);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals(deck.getString(R.string.str_are_you_sure), ((TextView) asked.findViewById(R.id.tv_title)).getText().toString());
        waitFor(deck, "Liam");

        Deck.drag(deck, -200);
        waitFor(deck, "River");
        assertSame(asked, ShadowDialog.getLatestDialog()); // asked once, as the user chose
    }

    @Test
    public void likeOnAnAdmirerShowsTheMatchAndSendsTheFirstMessage() {
        MainFragment deck = Deck.deck("+12065557003", 18, 99);
        Deck.drag(deck, -200);
        waitFor(deck, "Liam");
        Deck.drag(deck, 200);
        // The match dialog is recognised by its message field, since earlier dialogs may still be
        // the latest.
        Wait.until("the match dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.et_message) != null);

        Dialog match = ShadowDialog.getLatestDialog();
        ((EditText) match.findViewById(R.id.et_message)).setText("Ferry on Sunday?");
        match.findViewById(R.id.btnSend).performClick();
        // The match id is looked up from both user ids so the sent message can be read back from
        // that match.
        String me = HostApp.server().userIdByPhone("+12065557003"), matchId = HostApp.server().matchId(me, "seed-liam");
        Wait.until("the message", () -> HostApp.server().messages(matchId).size() == 1);

        assertEquals("Ferry on Sunday?", HostApp.server().messages(matchId).get(0).get("text").getAsString());
        waitFor(deck, "River");
    }

    @Test
    public void lastProfileGoneShowsNobodyLeft() {
        MainFragment deck = Deck.deck("+12065557004", 38, 39);
        View nobody = deck.getView().findViewById(R.id.nobody_placeholder);
        // Makes up to ten passes, stopping once the placeholder shows; each waits for the progress
        // layout to hide so the next drag never lands mid-swipe.
        for (int i = 0; i < 10 && !nobody.isShown(); i++) {
            Deck.drag(deck, -200);
            Wait.until("the swipe", () -> !deck.getView().findViewById(R.id.rel_progress_layout).isShown());
        }

        // Fails if ten passes did not empty the deck.
        assertTrue(nobody.isShown());
        assertEquals(deck.getString(R.string.there_s_nobody_left_to_show_adjust_preferences_or_try_later),
                ((TextView) deck.getView().findViewById(R.id.tvPlaceholder)).getText().toString());
    }

    @Test
    public void swipeUpShowsTheProfileInfo() {
        MainFragment deck = Deck.deck("+12065557005", 18, 99);
        Deck.swipeUp(deck);
        // The info sheet is found by its fragment tag on the activity's fragment manager.
        Wait.until("the info sheet", () -> deck.getActivity().getSupportFragmentManager().findFragmentByTag(ProfileInfoFragment.tag()) != null);

        View info = deck.getActivity().getSupportFragmentManager().findFragmentByTag(ProfileInfoFragment.tag()).getView();
        // The story loads after the sheet appears, so the test waits for non-empty text before
        // comparing it exactly, then polls the Instagram list for three items.
        Wait.until("the story", () -> ((TextView) info.findViewById(R.id.tv_main_text)).getText().length() > 0);
        assertEquals("Hiking on weekends, ramen on weekdays.", ((TextView) info.findViewById(R.id.tv_main_text)).getText().toString());
        RecyclerView insta = info.findViewById(R.id.rv_insta);
        Wait.until("her Instagram feed", () -> insta.getAdapter() != null && insta.getAdapter().getItemCount() == 3);
    }

    @Test
    public void reportAndHideTakeTheProfileOutOfTheDeck() {
        MainFragment deck = Deck.deck("+12065557006", 18, 99);
        // The visibility button opens a menu dialog, report opens a reasons dialog, and its send
        // button reports with the preselected reason.
        deck.getView().findViewById(R.id.rel_btn_visibility).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvReportThem).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSend).performClick(); // the first reason is chosen
        waitFor(deck, "Liam");

        // The newest report must name the reported seed user and carry the reporter's own id.
        List<JsonObject> reports = HostApp.server().reports();
        JsonObject last = reports.get(reports.size() - 1);
        assertEquals("seed-maya", last.get("user").getAsString());
        assertEquals(HostApp.server().userIdByPhone("+12065557006"), last.get("from").getAsString());

        deck.getView().findViewById(R.id.rel_btn_visibility).performClick();
        // Hide shows a confirmation whose body begins with the first hide text; sending it removes
        // the card.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvHideMe).performClick();
        Dialog hide = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) hide.findViewById(R.id.tv_body)).getText().toString().startsWith(app.getString(R.string.str_hide_me_body1)));
        hide.findViewById(R.id.btnSend).performClick();
        // Any card whose name does not start with the hidden prefix counts as the next one.
        Wait.until("the next card", () -> Deck.shownName(deck) != null && !Deck.shownName(deck).startsWith("Liam"));
    }

    @Test
    public void adCardAfterItsCountOpensItsLink() {
        MainFragment deck = Deck.deck("+12065557007", 18, 99);
        // Five passes, each waited out, bring the ad card to the front.
        for (int i = 0; i < 5; i++) {
            Deck.drag(deck, -200);
            Wait.until("the swipe", () -> !deck.getView().findViewById(R.id.rel_progress_layout).isShown());
        }
        Wait.until("the ad", () -> deck.getCurrentPage() instanceof AdsPageFragment);

        // The sponsor button starts WebActivity with a url ending in the ad's path.
        deck.getCurrentPage().getView().findViewById(R.id.rel_btn_visit_sponsor).performClick();
        Intent web = SignIn.lastStarted();
        assertTrue(web.getComponent().getClassName().endsWith("WebActivity"));
        assertTrue(web.getStringExtra("url").endsWith("/ads/ad-1"));
    }

    @Test
    public void proUserUndoBringsTheProfileBack() {
        Deck.signUp("+12065557008", 18, 99); // claiming a friend's code gives a free week of Pro
        PutFriendCodeRequest claim = new PutFriendCodeRequest();
        claim.setCode(HostApp.server().invitationCode("seed-anna"));
        // The claim goes straight through the API with the stored token, and blockingFirst waits
        // for the reply so Pro is in place before the deck launches.
        Deck.api().putInvitationCode(SDSharedPrefs.INSTANCE.getAccessToken(app), claim).blockingFirst();
        MainFragment deck = Deck.skipShowcase(Deck.launch());
        Deck.drag(deck, -200);
        waitFor(deck, "Liam");

        // Undo sits on the first page; with Pro it brings the passed card back.
        deck.getAllPages().get(0).getView().findViewById(R.id.rel_click_undo).performClick();
        waitFor(deck, "Maya");
    }

    @Test
    public void undoWithoutProOffersTheUndoDialog() {
        MainFragment deck = Deck.deck("+12065557009", 18, 99);
        Deck.drag(deck, -200);
        waitFor(deck, "Liam");

        // Without Pro the same tap shows the second-chance dialog instead.
        deck.getAllPages().get(0).getView().findViewById(R.id.rel_click_undo).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sdi_second_chance));
    }
}
