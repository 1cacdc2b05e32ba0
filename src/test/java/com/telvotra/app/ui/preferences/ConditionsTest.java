/*
 * Tests for the who-to-meet conditions screen reached from the preferences. One test starts from
 * MyPreferencesActivity for a user with a profile but no preferences. It checks the limit on
 * conditions without Pro and the summary shown after leaving. The other test starts from
 * MainActivity's drawer for a user with saved preferences and a location, and checks that the
 * first profile option opens the verification offer. openConditions waits for the entry row, taps
 * it, idles the main looper and returns the fragment's view, found by ConditionsFragment's tag.
 */
package com.telvotra.app.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvotra.app.R;
import com.telvotra.app.support.SignedIn;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.common.views.custom_radio_buttons.CustomRadioAdapter;
import com.telvotra.app.ui.main_flow.MainActivity;
import com.telvotra.app.ui.preferences.conditions.ConditionsFragment;
import com.telvotra.host.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConditionsTest {
    private static View openConditions(FragmentActivity activity) {
        Wait.until("the preferences", () -> activity.findViewById(R.id.rel_btn_who_meet) != null);
        activity.findViewById(R.id.rel_btn_who_meet).performClick();
        // Idling runs the pending fragment transaction, so findFragmentByTag finds the fragment
        // and requireView has a view to return.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag(ConditionsFragment.Companion.tag()).requireView();
    }

    @Test
    public void chosenConditionsShowTheirCountAndSummaryOnThePreferences() throws Exception {
        PrefsUser.withProfile("+12065557111");
        MyPreferencesActivity activity = Robolectric.buildActivity(MyPreferencesActivity.class,
                PrefsUser.routeFromStart(MyPreferencesActivity.class)).setup().get();
        View conditions = openConditions(activity);

        // Monday, Friday and the looking-for option at index 2 make three conditions, which is
        // allowed without Pro.
        conditions.findViewById(R.id.rel_btn_mon).performClick();
        conditions.findViewById(R.id.rel_btn_fri).performClick();
        ((Spinner) conditions.findViewById(R.id.spinner_looking_for)).setSelection(2);
        ShadowLooper.idleMainLooper();
        conditions.findViewById(R.id.rel_btn_tue).performClick(); // a fourth, without Pro
        // The notice is read from the latest dialog's body, and the refused Tuesday is not added.
        assertEquals(activity.getString(R.string.str_conditions_pro_invalid),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_body)).getText().toString());
        Toolbar toolbar = conditions.findViewById(R.id.toolbar_view);
        // The toolbar's navigation button is found as its ImageButton child and clicked, which
        // leaves the conditions screen for the preferences.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper();

        // Three conditions remain, without the refused Tuesday; the summary lists Friday before
        // Monday, then the looking-for label at index 2 of the string array.
        assertEquals("Who meet 3 conditions…", ((TextView) activity.findViewById(R.id.tvCountOfConditions)).getText().toString());
        assertEquals("Friday, Monday, " + activity.getResources().getStringArray(R.array.str_array_looking_for)[2],
                ((TextView) activity.findViewById(R.id.tvConditionsInfo)).getText().toString());
    }

    @Test
    public void verifiedOnlyForAUserWithoutProLeadsToTheOffer() throws Exception {
        String id = PrefsUser.withProfile("+12065557112");
        // Preferences stored on the server: women, area "1", ages 21 to 45 and both notifications;
        // with these, the start route is expected to lead to MainActivity.
        JsonObject prefs = new JsonObject();
        JsonArray women = new JsonArray(), areas = new JsonArray();
        women.add("FEMALE");
        areas.add("1");
        prefs.add("interestIn", women);
        prefs.add("areas", areas);
        prefs.addProperty("ageFrom", 21);
        prefs.addProperty("ageTo", 45);
        prefs.addProperty("notifyMessages", true);
        prefs.addProperty("notifyReminders", true);
        HostApp.server().putMe(id, prefs);
        SignedIn.locatedAt(47.61, -122.33);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, PrefsUser.routeFromStart(MainActivity.class)).setup().get();
        // the drawer takes taps once the main screen has loaded; until then a tap is lost, as on a phone
        Wait.until("the preferences from the drawer", () -> {
            if (activity.findViewById(R.id.rel_btn_who_meet) != null) return true;
            activity.findViewById(R.id.rel_btn_my_preferences).performClick();
            return false;
        });
        // The profile options are the rv_profile list on the conditions view that openConditions
        // returns.
        RecyclerView profiles = openConditions(activity).findViewById(R.id.rv_profile);
        // Taps the first profile option; for this user without Pro, the test expects it to open
        // the verification offer.
        profiles.getChildAt(0).performClick();

        Wait.until("the verification offer",
                () -> activity.getSupportFragmentManager().findFragmentByTag("GetVerifiedDialogFragment") != null);
        // After the offer opens, the tapped option is still not selected in the adapter's items.
        assertFalse(((CustomRadioAdapter) profiles.getAdapter()).getItems().get(0).isSelected());
    }
}
