/*
 * Tests for buying a top spot and an undo from the swipe deck, with the Purchases rule recording
 * each billing answer. Each test first runs a purchase before BillingClient.PAID_IN_TESTS is set,
 * and expects a canceled answer that changes nothing. It then sets the flag to true and repeats
 * the purchase. After that second run it expects either the like, with its message, on the server
 * or the passed profile back on the deck. buyTopSpot and secondChance tap through the dialogs and
 * screens a user would see.
 */
package com.telvotra.app.ui.main_flow.top_spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.telvotra.app.R;
import com.telvotra.app.domain.billing.BillingRepository;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.support.Purchases;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.main_flow.Deck;
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragment;
import com.telvotra.host.HostApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Buying a top spot (a like with a message) and an undo from the deck, against the billing and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TopSpotTest {
    /**
     * Tests wait on the size of the rule's answers list to know that billing has replied to a
     * purchase.
     */
    @Rule
    public final Purchases purchases = new Purchases();

    @Test
    public void topSpotLikeReachesTheServerWithItsMessageOnlyOncePaid() {
        MainFragment deck = Deck.deck("+12065559411", 18, 99);
        // The id is looked up by the same phone the deck was set up with, so the server's likes
        // can be read for that user.
        String me = HostApp.server().userIdByPhone("+12065559411");
        buyTopSpot(deck, "Coffee at the market?");
        Wait.until("billing's answer", () -> purchases.answers.size() == 1);
        // Without the paid flag the first attempt comes back canceled, and no like reaches the
        // server.
        assertEquals(BillingRepository.PURCHASE_STATUS_CANCELED, purchases.answers.get(0).getPurchaseStatus());
        assertTrue(HostApp.server().likes(me).isEmpty());

        // A static flag set before the second attempt; from here on billing answers the purchase
        // as paid.
        BillingClient.PAID_IN_TESTS = true;
        buyTopSpot(deck, "Coffee at the market?");
        Wait.until("the top spot", () -> !HostApp.server().likes(me).isEmpty());
        List<JsonObject> likes = HostApp.server().likes(me);
        // Exactly one like is stored, which shows that the canceled attempt sent nothing; it
        // carries the typed message and topSpot true.
        assertEquals(1, likes.size());
        assertEquals("Coffee at the market?", likes.get(0).get("message").getAsString());
        assertTrue(likes.get(0).get("topSpot").getAsBoolean());
    }

    @Test
    public void aBoughtUndoBringsThePassedProfileBackOnce() {
        MainFragment deck = Deck.deck("+12065559412", 18, 99);
        // The shown name is noted, the card is dragged by -300, and the wait ends when a
        // different, non-null name is shown.
        String passed = Deck.shownName(deck);
        Deck.drag(deck, -300);
        Wait.until("the next card", () -> Deck.shownName(deck) != null && !passed.equals(Deck.shownName(deck)));

        secondChance(deck);
        Wait.until("billing's answer", () -> purchases.answers.size() == 1);
        assertEquals(BillingRepository.PURCHASE_STATUS_CANCELED, purchases.answers.get(0).getPurchaseStatus());
        // The canceled undo leaves the next card in place.
        assertFalse(passed.equals(Deck.shownName(deck)));

        BillingClient.PAID_IN_TESTS = true;
        secondChance(deck);
        Wait.until("the undo", () -> passed.equals(Deck.shownName(deck)));
        // The stored undo-purchased flag reads false once the undo has been used.
        assertFalse(SDSharedPrefs.INSTANCE.isUndoPurchased(RuntimeEnvironment.getApplication()));
    }

    /** The comment box on the card, "top spot" on the sheet, then the offer screen's button. */
    private static void buyTopSpot(MainFragment deck, String message) {
        // The top-spot button is on the view of the deck's first page.
        deck.getAllPages().get(0).requireView().findViewById(R.id.rel_btn_top_spot_exact).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_message)).setText(message);
        comment.findViewById(R.id.btnSend).performClick();
        // After the comment is sent, the sheet is the latest dialog, and its top-spot item is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.sdi_top_spot).performClick();
        ShadowActivity main = shadowOf(deck.requireActivity());
        AtomicReference<Intent> offer = new AtomicReference<>();
        // Started activities are taken from the activity's queue until a TopSpotActivity intent
        // turns up; the intent is kept in an AtomicReference because the lambda cannot assign a
        // local variable, and the holder keeps it across repeated checks.
        Wait.until("the offer screen", () -> {
            ShadowActivity.IntentForResult started; // the screens started before it are passed over
            while (offer.get() == null && (started = main.getNextStartedActivityForResult()) != null) {
                if (started.intent.getComponent().getClassName().equals(TopSpotActivity.class.getName())) offer.set(started.intent);
            }
            return offer.get() != null;
        });
        // The offer screen is built from that intent and its button is tapped; after RESULT_OK is
        // checked, receiveResult hands the result to the main activity, because the separately
        // built screen's result is not passed back on its own.
        TopSpotActivity screen = Robolectric.buildActivity(TopSpotActivity.class, offer.get()).setup().get();
        screen.findViewById(R.id.btn_top_spot).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        main.receiveResult(offer.get(), Activity.RESULT_OK, null);
    }

    /** The undo button, "second chance" on the sheet, then the price dialog's button. */
    private static void secondChance(MainFragment deck) {
        deck.getAllPages().get(0).requireView().findViewById(R.id.rel_click_undo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sdi_second_chance).performClick();
        // Waits until the latest dialog has a btnSend and is showing, because the price dialog
        // only appears after the sheet item is tapped.
        Wait.until("the price", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btnSend) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSend).performClick();
    }
}
