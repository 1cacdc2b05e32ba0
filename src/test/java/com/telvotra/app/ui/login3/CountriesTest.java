/*
 * Starts the country picker from step 1 with a number already typed, filters the list down to one
 * row, picks that row and feeds its result back to step 1.
 */
package com.telvotra.app.ui.login3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvotra.app.R;
import com.telvotra.app.ui.countries.CountriesActivity;
import com.telvotra.app.ui.login3.step1.LoginStep1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The country list, searched and picked, sets the dialling code and flag on the phone form. */
@RunWith(RobolectricTestRunner.class)
public class CountriesTest {
    @Test
    public void choosingACountrySetsTheCode() {
        LoginStep1Activity step1 = Robolectric.buildActivity(LoginStep1Activity.class).setup().get();
        ((TextView) step1.findViewById(R.id.etPhoneNumber)).setText("2065550123");
        step1.findViewById(R.id.clCountry).performClick();
        Intent intent = shadowOf(step1).getNextStartedActivityForResult().intent;
        // visible() attaches the screen so the list can lay out rows for
        // findViewHolderForAdapterPosition, and a second on the looper fills the list before its
        // unfiltered size is taken.
        CountriesActivity countries = Robolectric.buildActivity(CountriesActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = countries.findViewById(R.id.rvData);
        int all = list.getAdapter().getItemCount();

        // The lowercase query must leave Sweden alone, so matching ignores case; all > 1 shows the
        // filter really removed rows.
        countries.getSearchView().setQuery("swed", false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(all > 1);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Sweden", ((TextView) row.itemView.findViewById(R.id.tvCountryName)).getText().toString());
        assertNotNull(((ImageView) row.itemView.findViewById(R.id.ivFlag)).getDrawable());
        row.itemView.performClick();

        // The result goes back against step 1's own request; besides the +46 code and the flag,
        // the number typed before choosing a country must be cleared.
        shadowOf(step1).receiveResult(intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+46", ((TextView) step1.findViewById(R.id.tvCountryCode)).getText().toString());
        assertEquals("", ((TextView) step1.findViewById(R.id.etPhoneNumber)).getText().toString());
        assertNotNull(((ImageView) step1.findViewById(R.id.ivFlag)).getDrawable());
    }
}
