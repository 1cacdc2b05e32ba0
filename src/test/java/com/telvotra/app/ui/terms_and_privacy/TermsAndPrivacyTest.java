/*
 * Checks under Robolectric that the terms and privacy screen hands its content off to the web
 * screen. Each test launches the screen with a content type, waits for it to finish, and inspects
 * the intent it started next. The terms test also opens that intent in the web activity and checks
 * its toolbar title and the URL its WebView loaded.
 */
package com.telvotra.app.ui.terms_and_privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.telvotra.app.R;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.common.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TermsAndPrivacyTest {
    /**
     * Builds and fully sets up the screen for the given type, then returns the next activity it
     * started, or null if it started none.
     */
    private static Intent open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsAndPrivacyActivity.class)
                .putExtra(TermsAndPrivacyActivity.ARG_CONTENT_TYPE, type);
        TermsAndPrivacyActivity activity = Robolectric.buildActivity(TermsAndPrivacyActivity.class, intent).setup().get();
        // The started intent is read only once the screen is finishing, after it has handed off.
        Wait.until("the web page", activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The terms text can't be fetched here, so the code's fallback opens them as a web page with their title. */
    @Test
    public void termsThatCantBeFetchedOpenAsAWebPage() {
        Intent page = open(TermsAndPrivacyActivity.TYPE_TERMS);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/terms-of-service/"));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals(web.getString(R.string.str_terms_of_service), ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
        // The web view must have been given exactly the URL from the intent's "url" extra.
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void privacyIsAlwaysAWebPage() {
        // Only the hand-off intent is checked here; the web activity is not opened.
        Intent page = open(TermsAndPrivacyActivity.TYPE_PRIVACY);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/privacy-policy/"));
    }
}
