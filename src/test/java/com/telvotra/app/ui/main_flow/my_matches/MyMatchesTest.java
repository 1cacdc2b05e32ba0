/*
 * Robolectric tests of the list of matches opened from the main screen's drawer. Each test first
 * sets up users, likes and messages on the StubServer from HostApp, then opens the screen. The
 * open helper signs in through SignedIn.main, taps the drawer entry, waits for MyMatchesFragment
 * and then for an exact row count. It keeps the activity controller in the screen field so a test
 * can reach the activity later or tear it down. Assertions read row texts, the resource a status
 * icon was created from, the favourites list fetched straight from the API, and the activities or
 * dialogs that taps start.
 */
package com.telvotra.app.ui.main_flow.my_matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvotra.app.R;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.models.responses.MatchRecord;
import com.telvotra.app.support.SignedIn;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.main_flow.MainActivity;
import com.telvotra.app.ui.main_flow.fragments.my_matches.MyMatchesFragment;
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailActivity;
import com.telvotra.host.HostApp;
import com.telvotra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyMatchesTest {
    /**
     * A new test object is made for each test, so each test gets the server reference afresh;
     * tests drive both sides of a match through it.
     */
    private final StubServer server = HostApp.server();
    /**
     * Set by open and read afterwards by tests that need the activity behind the list, for example
     * to finish it before reopening the list as another user.
     */
    private ActivityController<MainActivity> screen;

    /** My matches from the drawer, once its first page is shown. */
    private RecyclerView open(String me, int rows) {
        screen = SignedIn.main();
        MainActivity main = screen.get();
        main.findViewById(R.id.rel_btn_my_matches).performClick();
        Wait.until("my matches", () -> main.getCurrentFragment() instanceof MyMatchesFragment);
        RecyclerView list = main.findViewById(R.id.rv_people);
        // Waiting on the child count means open returns only once exactly rows rows are laid out,
        // so a test that expects the wrong count waits rather than asserting early.
        Wait.until(rows + " matches", () -> list.getChildCount() == rows);
        return list;
    }

    private static int status(RecyclerView list, int row) {
        // Reads, through the Robolectric shadow, the resource id that the status ImageView's
        // drawable was created from, so tests compare against R.drawable ids rather than pixels.
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void twoUsersWhoMatchedSeeEachOtherWithTheLastMessage() {
        String ann = SignedIn.user("+12065558101", "Ann");
        String bo = SignedIn.user("+12065558102", "Bo");
        // Ann likes Bo first; the value returned by Bo's like back is passed to postMessage as the
        // place Bo's message goes.
        server.like(ann, bo);
        server.postMessage(bo, server.like(bo, ann), "Hi Ann");

        RecyclerView boSees = open(bo, 1);
        assertEquals(Collections.singletonList("Ann"), SignedIn.texts(boSees, R.id.tv_name));
        // For the sender the last message carries the "You: " prefix and the you-replied icon;
        // Ann's side below shows the same text bare with the they-replied icon.
        assertEquals(Collections.singletonList("You: Hi Ann"), SignedIn.texts(boSees, R.id.tv_message));
        assertEquals(R.drawable.ic_you_replied, status(boSees, 0));

        // The activity is finished and its controller driven through pause, stop and destroy
        // before a main screen is built again.
        screen.get().finish();
        screen.pause().stop().destroy();
        // SignedIn.user is called again with Ann's phone and name so that the reopened list shows
        // her side, as the assertions below expect.
        SignedIn.user("+12065558101", "Ann");
        RecyclerView annSees = open(ann, 1);
        assertEquals(Collections.singletonList("Bo"), SignedIn.texts(annSees, R.id.tv_name));
        assertEquals(Collections.singletonList("Hi Ann"), SignedIn.texts(annSees, R.id.tv_message));
        assertEquals(R.drawable.ic_they_replied, status(annSees, 0));
    }

    @Test
    public void theyRepliedLastAndYouRepliedLastSortsKeepTheirSide() {
        String me = SignedIn.user("+12065558121", "Dee");
        // Liam writes last in one match and Dee writes last in the other, so each of the two sorts
        // should leave exactly one row.
        server.postMessage("seed-liam", server.like(me, "seed-liam"), "Hello from Liam");
        server.postMessage(me, server.like(me, "seed-river"), "Hello River");
        RecyclerView list = open(me, 2);

        pickSort(list, R.id.sdi_they_replied_last);
        // The result is awaited by the list of names rather than by the child count, because the
        // rows are replaced in place after a sort is picked.
        Wait.until("inbound only", () -> SignedIn.texts(list, R.id.tv_name).equals(Collections.singletonList("Liam")));
        pickSort(list, R.id.sdi_you_replied_last);
        Wait.until("outbound only", () -> SignedIn.texts(list, R.id.tv_name).equals(Collections.singletonList("River")));
    }

    private static void pickSort(RecyclerView list, int item) {
        // The filter icon is looked up from the root view because it sits outside the
        // RecyclerView; the sort item is then tapped in whichever dialog was shown last.
        list.getRootView().findViewById(R.id.ivFilter).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void searchFindsAMatchByName() {
        String me = SignedIn.user("+12065558111", "Cy");
        server.postMessage("seed-liam", server.like(me, "seed-liam"), "Hi Cy, Liam here");
        server.like(me, "seed-river");
        RecyclerView list = open(me, 2);
        // The presenter drops the field's first (debounced, 700 ms) value: typing before it passed would be dropped.
        long shown = System.currentTimeMillis();
        // The clock starts when the list is shown, and 1000 ms leaves a 300 ms margin over the 700
        // ms debounce.
        Wait.until("the search field's first value to pass", () -> System.currentTimeMillis() - shown > 1_000);

        ((EditText) list.getRootView().findViewById(R.id.etSearch)).setText("riv");
        Wait.until("River alone", () -> SignedIn.texts(list, R.id.tv_name).equals(Collections.singletonList("River")));
        // Only River's row is left, and its message text is the empty string; Liam's row would
        // show his message had the search not filtered it out.
        assertEquals(Collections.singletonList(""), SignedIn.texts(list, R.id.tv_message)); // she wrote nothing yet
    }

    @Test
    public void theStarTurnsFavouriteOnAndOff() {
        String me = SignedIn.user("+12065558131", "Eve");
        server.like(me, "seed-liam");
        RecyclerView list = open(me, 1);

        // Each tap on the only row's star toggles the favourite, and the result is checked against
        // the server's favourites rather than the view's state.
        list.getChildAt(0).findViewById(R.id.rel_btn_like).performClick();
        Wait.until("favourite on", () -> favourites().size() == 1);
        list.getChildAt(0).findViewById(R.id.rel_btn_like).performClick();
        Wait.until("favourite off", () -> favourites().isEmpty());
    }

    private static List<MatchRecord> favourites() {
        String token = SDSharedPrefs.INSTANCE.getAccessToken(RuntimeEnvironment.getApplication());
        // Uses the access token the app stored in SDSharedPrefs and blocks for the first emission,
        // so the check sees the server's favourites list rather than the screen's.
        return SignedIn.api().getMatches(token, "favorites", null, null, null).blockingFirst().getData();
    }

    @Test
    public void theAvatarOpensUserDetailUnlessTheAccountWasRemoved() {
        String bo = SignedIn.user("+12065558151", "Bo");
        String me = SignedIn.user("+12065558152", "Gwen");
        server.like(bo, me);
        server.like(me, bo);
        server.like(me, "seed-liam");
        RecyclerView list = open(me, 2);
        // The test does not fix the row order, so Liam's row is found by name; Bo's row is then 1
        // - liam, which works only because exactly two rows are shown.
        int liam = SignedIn.texts(list, R.id.tv_name).indexOf("Liam");
        MainActivity main = screen.get();

        list.getChildAt(liam).findViewById(R.id.iv_photo).performClick();
        // The wait peeks without taking the start; getNextStartedActivityForResult below takes it,
        // so the later null check sees only starts that happen after this one.
        Wait.until("user detail", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(UserModelDetailActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Bo is deleted after the list has loaded, so his row is still shown but tapping it has to
        // find the account gone.
        server.deleteUser(bo);
        list.getChildAt(1 - liam).findViewById(R.id.iv_photo).performClick();
        Wait.until("the removed-account notice", () -> ShadowDialog.getLatestDialog().isShowing() && main.getString(R.string.str_users_acc_has_been_removed)
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_body)).getText().toString()));
        // Nothing is started for the removed account; the queue is empty because the detail start
        // was already taken above.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void pullToRefreshShowsANewMatch() throws Exception {
        String me = SignedIn.user("+12065558161", "Hope");
        server.like(me, "seed-liam");
        RecyclerView list = open(me, 1);
        // River's match is added after the first page is shown, so only the refresh can bring her
        // in.
        server.like(me, "seed-river");

        SignedIn.pull(screen.get().findViewById(R.id.swipe_container));
        Wait.until("both matches", () -> list.getChildCount() == 2);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        String me = SignedIn.user("+12065558141", "Fay");
        // Fay likes six distinct seeded users, three of whom also liked her; the first page shows
        // five rows, as open waits for, and the sixth can only come from the next page.
        for (String seed : Arrays.asList("seed-noah", "seed-ethan", "seed-anna")) server.like(seed, me);
        for (String seed : Arrays.asList("seed-maya", "seed-liam", "seed-river", "seed-noah", "seed-ethan", "seed-anna")) server.like(me, seed);
        RecyclerView list = open(me, 5);

        // Scrolls the enclosing scrollView far past its end, to 100000 px, so that the list
        // reaches its last row and asks for the next page.
        list.getRootView().findViewById(R.id.scrollView).scrollTo(0, 100_000);
        Wait.until("the second page", () -> list.getChildCount() == 6);
    }
}
