/*
 * Robolectric tests for buying Pro, getting verified and restoring purchases from Edit profile.
 * Each test signs in its own phone number at a location and opens Edit profile via
 * openEditProfile, which sets main and userId for the rest. The static BillingClient.PAID_IN_TESTS
 * decides the billing outcome: false ends a purchase as canceled, while true completes it. The
 * Purchases rule records billing answers in order. Results are checked on screen and in the server
 * profile from HostApp.server().
 */
package com.telvotra.app.domain.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.telvotra.app.R;
import com.telvotra.app.ui.common.views.seattle_radio.SeattleRadio;
import com.telvotra.app.support.Purchases;
import com.telvotra.app.support.SignedIn;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.main_flow.Deck;
import com.telvotra.app.ui.main_flow.MainActivity;
import com.telvotra.app.ui.main_flow.fragments.edit_profile.EditProfileFragment;
import com.telvotra.host.HostApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Buying Pro, verifying and restoring from Edit profile, against the billing stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingRepositoryTest {
    /**
     * Latitude and longitude pairs: at SEATTLE the offers open, and at PORTLAND the map dialog
     * appears instead.
     */
    private static final double[] SEATTLE = {47.61, -122.33}, PORTLAND = {45.52, -122.68};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects each billing answer in arrival order, so answers index 0 is the first attempt and
     * index 1 the second.
     */
    @Rule
    public final Purchases purchases = new Purchases();
    private MainActivity main;
    private String userId;

    @Test
    public void buyingProEndsNotBoughtWhileUnpaidAndMakesTheUserProOncePaid() {
        openEditProfile("+12065559401", SEATTLE);
        DialogFragment offer = offer(R.id.sr_pro, "UpgradeProDialogFragment");
        // Before any purchase the offer shows the free trial label, and its button carries the
        // free trial text.
        assertTrue(offer.requireView().findViewById(R.id.tv_free_trial_label).isShown());
        assertEquals(app.getString(R.string.str_free_trial), ((TextView) offer.requireView().findViewById(R.id.btn_upgrade)).getText().toString());
        offer.requireView().findViewById(R.id.btn_upgrade).performClick();
        Wait.until("billing's answer", () -> purchases.answers.size() == 1);
        // With PAID_IN_TESTS still false the first attempt is canceled and the server profile
        // stays non-Pro.
        assertEquals(BillingRepository.PURCHASE_STATUS_CANCELED, purchases.answers.get(0).getPurchaseStatus());
        assertFalse(HostApp.server().profile(userId).get("isPro").getAsBoolean());

        BillingClient.PAID_IN_TESTS = true;
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // past the offer's double-tap guard
        // The offer is opened again, so its purchase becomes answers index 1.
        offer(R.id.sr_pro, "UpgradeProDialogFragment").requireView().findViewById(R.id.btn_upgrade).performClick();
        // Waits first for the server to mark the user Pro, then for the Pro radio to show as
        // selected.
        Wait.until("the claim", () -> HostApp.server().profile(userId).get("isPro").getAsBoolean());
        Wait.until("Pro on screen", () -> ((SeattleRadio) main.findViewById(R.id.sr_pro)).isRadioSelected());
        assertEquals("com.telvotra.app.subscription.subscription1", purchases.answers.get(1).getSku());
    }

    @Test
    public void verifyMeEndsNotBoughtWhileUnpaidAndVerifiesOncePaid() {
        openEditProfile("+12065559402", SEATTLE);
        offer(R.id.sr_verified, "GetVerifiedDialogFragment").requireView().findViewById(R.id.btn_upgrade).performClick();
        Wait.until("billing's answer", () -> purchases.answers.size() == 1);
        assertEquals(BillingRepository.PURCHASE_STATUS_CANCELED, purchases.answers.get(0).getPurchaseStatus());
        assertFalse(HostApp.server().profile(userId).get("isVerified").getAsBoolean());

        BillingClient.PAID_IN_TESTS = true;
        offer(R.id.sr_verified, "GetVerifiedDialogFragment").requireView().findViewById(R.id.btn_upgrade).performClick();
        Wait.until("the claim", () -> HostApp.server().profile(userId).get("isVerified").getAsBoolean());
        // Buying verification must leave isPro false.
        assertFalse(HostApp.server().profile(userId).get("isPro").getAsBoolean());
    }

    @Test
    public void outsideTheCityTheMapDialogShowsItsOutlineAndNothingIsOffered() {
        openEditProfile("+12065559403", PORTLAND);
        // Outside the area, tapping the Pro radio opens the map dialog rather than the offer.
        main.findViewById(R.id.sr_pro).findViewById(R.id.lin_main_radio).performClick();
        Dialog dialog = alert("the map dialog");
        assertEquals(app.getString(R.string.let_s_try_this_later), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // getMapAsync hands the map over in a callback, so it is caught in an AtomicReference and
        // awaited.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) main.getFragmentManager().findFragmentById(R.id.map).getView()).getMapAsync(map::set);
        Wait.until("the map", () -> map.get() != null && !map.get().getMarkers().isEmpty());
        assertFalse(map.get().getPolygons().isEmpty());
        // The first marker sits at the user's latitude, within 0.001 degrees.
        assertEquals(PORTLAND[0], map.get().getMarkers().get(0).getPosition().latitude, 0.001);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("UpgradeProDialogFragment") == null);
    }

    @Test
    public void restoreClaimsTheOwnedSubscription() throws Exception {
        EditProfileFragment edit = openEditProfile("+12065559404", SEATTLE);
        // Reaches the presenter's billingRepository by reflection to buy directly, skipping the
        // offer screen.
        BillingRepository billing = field(field(edit, "presenter"), "billingRepository");
        BillingClient.PAID_IN_TESTS = true;
        billing.launchBillingFlow(main, new SkuDetails("{\"productId\":\"com.telvotra.app.subscription.subscription1\",\"type\":\"subs\"}"));
        billing.queryPurchasesAsync();
        // The subscription is now owned on the billing side while the server still has isPro
        // false, so only the restore below can make the user Pro.
        Wait.until("the subscription owned", () -> !billing.getActualPurchases().isEmpty());
        assertFalse(HostApp.server().profile(userId).get("isPro").getAsBoolean());

        main.findViewById(R.id.rel_restore_purchase_btn).performClick();
        Dialog result = alert("the restore result");
        assertEquals(app.getString(R.string.str_restore_purchase_success), ((TextView) result.findViewById(R.id.tv_body)).getText().toString());
        assertTrue(HostApp.server().profile(userId).get("isPro").getAsBoolean());
        // Closing the result dialog with btnSend lets the Pro radio update.
        result.findViewById(R.id.btnSend).performClick();
        Wait.until("Pro on screen", () -> ((SeattleRadio) main.findViewById(R.id.sr_pro)).isRadioSelected());
    }

    /** The alert on top once it shows (an alert has buttons, the progress dialog has none). */
    private static Dialog alert(String what) {
        // Checks the latest dialog created, so an older dialog still showing is not matched.
        Wait.until(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnSend) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a radio of Edit profile and returns the purchase offer it opens. */
    private DialogFragment offer(int radio, String tag) {
        main.findViewById(radio).findViewById(R.id.lin_main_radio).performClick();
        // Two waits, first for the fragment to be added and then for its view, so the caller's
        // requireView does not throw.
        Wait.until(tag, () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment offer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        Wait.until(tag + " shown", () -> offer.getView() != null);
        return offer;
    }

    private EditProfileFragment openEditProfile(String phone, double[] at) {
        // The location is set before the activity is built, so the area check sees it.
        SignedIn.locatedAt(at[0], at[1]);
        main = (MainActivity) Deck.deck(phone, 18, 99).requireActivity();
        userId = HostApp.server().userIdByPhone(phone);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the card's conditions popup comes and goes
        main.findViewById(R.id.rel_btn_edit_profile).performClick();
        Wait.until("edit profile", () -> main.findViewById(R.id.sr_pro) != null && main.findViewById(R.id.sr_pro).isShown());
        // The Edit profile fragment is looked up by its tag.
        return (EditProfileFragment) main.getSupportFragmentManager().findFragmentByTag(EditProfileFragment.Companion.tag());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
