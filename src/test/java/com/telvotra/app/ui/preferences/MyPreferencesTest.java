/*
 * Tests for the preferences screen: picking a gender, an age range and areas then saving, the
 * checks that Done runs, and where areas come from when the server cannot be reached. areasOn
 * waits until the map shows eight polygons. tick taps a checkbox and idles the looper. dialogBody
 * returns the latest dialog's body text, or null when no dialog has been shown. The last test
 * reads the app's Room database directly and points the app at a closed local port, then restores
 * the server URL in a finally block so later tests still reach the StubServer.
 */
package com.telvotra.app.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.room.Room;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.gson.JsonObject;
import com.telvotra.app.App;
import com.telvotra.app.R;
import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.models.dataBase.AreaDao;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.main_flow.MainActivity;
import com.telvotra.host.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MyPreferencesTest {
    /** The seed's eight Seattle areas, once the app has drawn them on the preferences map. */
    static GoogleMap areasOn(Activity activity) {
        // getMapAsync hands the map to a callback, so it is kept in an AtomicReference, and the
        // wait checks both that the map has arrived and that all eight polygons are drawn.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) activity.findViewById(R.id.map_view)).getMapAsync(map::set);
        Wait.until("the areas on the map", () -> map.get() != null && map.get().getPolygons().size() == 8);
        return map.get();
    }

    static void tick(Activity activity, int checkbox) {
        // The checkbox row is found first and its lin_btn_checkbox tapped; idling runs the
        // resulting UI work before the next step.
        activity.findViewById(checkbox).findViewById(R.id.lin_btn_checkbox).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String dialogBody() {
        // Idling first lets a dialog that is queued for display appear before the latest one is
        // read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tv_body)).getText().toString();
    }

    @Test
    public void newUserChoosesGenderAgesAndTwoAreasAndDoneSavesThem() throws Exception {
        String id = PrefsUser.withProfile("+12065557101");
        MyPreferencesActivity activity = Robolectric.buildActivity(MyPreferencesActivity.class,
                PrefsUser.routeFromStart(MyPreferencesActivity.class)).setup().get();
        GoogleMap map = areasOn(activity);

        tick(activity, R.id.sc_woman);
        ((CrystalRangeSeekbar) activity.findViewById(R.id.range_seek_bar)).setMinStartValue(25f).setMaxStartValue(40f).apply();
        // Polygons at indexes 0 and 2 are tapped, and the saved areas are "1" and "3", so index i
        // maps to area id i + 1 here.
        map.tapPolygon(map.getPolygons().get(0));
        map.tapPolygon(map.getPolygons().get(2));
        assertEquals("Available to meet in these 2 areas…",
                ((TextView) activity.findViewById(R.id.tvAvailableToMeetAreasCount)).getText().toString());
        activity.findViewById(R.id.btnDone).performClick();

        // Waiting for MainActivity to start means the save has finished before the server profile
        // is read.
        PrefsUser.started(MainActivity.class);
        JsonObject me = HostApp.server().profile(id);
        assertEquals("[\"FEMALE\"]", me.get("interestIn").toString());
        assertEquals(25, me.get("ageFrom").getAsInt());
        assertEquals(40, me.get("ageTo").getAsInt());
        assertEquals("[\"1\",\"3\"]", me.get("areas").toString());
    }

    @Test
    public void doneNeedsAGenderAndThenAnArea() throws Exception {
        String id = PrefsUser.withProfile("+12065557102");
        MyPreferencesActivity activity = Robolectric.buildActivity(MyPreferencesActivity.class,
                PrefsUser.routeFromStart(MyPreferencesActivity.class)).setup().get();
        areasOn(activity);

        // With nothing chosen, Done shows the gender error; after men is ticked, it shows the area
        // error instead.
        activity.findViewById(R.id.btnDone).performClick();
        assertEquals(activity.getString(R.string.str_pref_valid_error_text), dialogBody());

        tick(activity, R.id.sc_men);
        activity.findViewById(R.id.btnDone).performClick();
        assertEquals(activity.getString(R.string.please_select_at_least_one_area_on_map), dialogBody());
        // Neither refused Done saved anything, so the server profile still has no areas.
        assertFalse(HostApp.server().profile(id).has("areas"));
    }

    @Test
    public void areasComeFromRoomWhenTheServerIsDown() throws Exception {
        PrefsUser.withProfile("+12065557103");
        Intent intent = PrefsUser.routeFromStart(MyPreferencesActivity.class);
        ActivityController<MyPreferencesActivity> online = Robolectric.buildActivity(MyPreferencesActivity.class, intent).setup();
        areasOn(online.get());
        online.pause().stop().destroy();
        // Opens the Room database file named "database" and allows queries on the main thread, so
        // the test can read area counts directly.
        AreaDao stored = Room.databaseBuilder(online.get(), AppDatabaseImpl.class, "database").allowMainThreadQueries().build().areaDao();
        Wait.until("the areas in Room", () -> stored.getCount() == 8);
        // Deleting one stored area means the count only returns to 8 if the next opening writes
        // the areas again.
        stored.delete(stored.getById(1));
        // opened again, the server's areas replace the stored ones
        Robolectric.buildActivity(MyPreferencesActivity.class, intent).setup();
        Wait.until("the areas stored again", () -> stored.getCount() == 8);

        App app = (App) RuntimeEnvironment.getApplication();
        int closed;
        // Binding to port 0 picks a free loopback port; the socket closes when the try block ends,
        // so nothing listens on that port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        // The app is pointed at the closed port, and updateServerAPI makes it use the new address.
        SDSharedPrefs.INSTANCE.setServerAPI(app, "https://localhost:" + closed);
        app.updateServerAPI();
        try {
            GoogleMap map = areasOn(Robolectric.buildActivity(MyPreferencesActivity.class, intent).setup().get());
            // The first polygon's first point has latitude 47.615, within 1e-9, which shows the
            // map was drawn from the areas stored in Room.
            assertEquals(47.615, map.getPolygons().get(0).getPoints().get(0).latitude, 1e-9);
        } finally {
            // Runs even when the assertion fails, so the app goes back to the StubServer's URL for
            // the tests that follow.
            SDSharedPrefs.INSTANCE.setServerAPI(app, HostApp.server().url());
            app.updateServerAPI();
        }
    }
}
