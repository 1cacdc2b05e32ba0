/*
 * Drives the edit profile screen of MainActivity under Robolectric and checks that its changes
 * reach the server from HostApp.server(). The changes covered are job and story edits, photo
 * deletions, a reordering drag and the Instagram link. Every test goes through openEditProfile,
 * acts on the fragment's views, then polls the server's JSON profile with Wait.until until the
 * expected state shows. In two tests the drawer menu item is what sends the edits, so the fields
 * are filled first and openDrawer is called last.
 */
package com.telvotra.app.ui.main_flow.edit_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvotra.app.R;
import com.telvotra.app.ui.common.WebActivity;
import com.telvotra.app.ui.main_flow.MainActivity;
import com.telvotra.app.ui.main_flow.fragments.edit_profile.EditProfileFragment;
import com.telvotra.app.support.Picker;
import com.telvotra.app.support.OnMain;
import com.telvotra.app.support.SignedIn;
import com.telvotra.app.support.Wait;
import com.telvotra.host.HostApp;
import com.telvotra.host.WebPage;
import com.telvotra.stubserver.StubServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /** The menu opens the drawer only with a story of 50 characters or more. */
    private static final String STORY = "Sailing on the sound every Sunday, then chowder at the market.";
    /**
     * Profiles, media lists and user ids are all read back from this server object, so assertions
     * compare against what the app actually sent.
     */
    private final StubServer server = HostApp.server();
    /**
     * Set by openEditProfile; tests later read strings, the drawer state and the activity shadow
     * from it.
     */
    private MainActivity main;

    /**
     * Signs in through OnMain.open with the given photo count and taps the edit profile button. It
     * then waits until the fragment is current with both its adapter and current user loaded,
     * because every test touches the adapter and views right away.
     */
    private EditProfileFragment openEditProfile(String phone, int photos) {
        main = OnMain.open(phone, photos);
        main.findViewById(R.id.rel_btn_edit_profile).performClick();
        Wait.until("the edit profile screen", () -> main.getCurrentFragment() instanceof EditProfileFragment
                && ((EditProfileFragment) main.getCurrentFragment()).getAdapter() != null
                && ((EditProfileFragment) main.getCurrentFragment()).getCurrentUser() != null);
        return (EditProfileFragment) main.getCurrentFragment();
    }

    /**
     * Fires the toolbar's drawer item as if it were tapped; performIdentifierAction with flag 0
     * runs the item's action, which these tests rely on to save.
     */
    private static void openDrawer(EditProfileFragment edit) {
        ((Toolbar) edit.requireView().findViewById(R.id.toolbar_view)).getMenu().performIdentifierAction(R.id.menu_drawer, 0);
    }

    /**
     * Returns the user's media ids in server order, so tests can compare both membership and
     * ordering with what the adapter did.
     */
    private List<String> mediaAtServer(String phone) {
        List<String> ids = new ArrayList<>();
        JsonArray media = server.profile(server.userIdByPhone(phone)).getAsJsonArray("media");
        for (JsonElement m : media) ids.add(m.getAsJsonObject().get("id").getAsString());
        return ids;
    }

    @Test
    public void editedJobAndStoryReachTheServerWhenTheDrawerOpens() {
        // Height is stored at the server before the screen opens, so the test can check that
        // saving job and story leaves it at 180.
        JsonObject height = new JsonObject();
        height.addProperty("height", 180);
        server.putMe(SignedIn.user("+12065558301", "Robin"), height);
        EditProfileFragment edit = openEditProfile("+12065558301", 3);
        ((EditText) edit.requireView().findViewById(R.id.et_job)).setText("Ferry pilot");
        ((EditText) edit.requireView().findViewById(R.id.etStory)).setText(STORY);

        openDrawer(edit);

        String id = server.userIdByPhone("+12065558301");
        // The story is the value just typed, so once it matches, the save has landed and the job
        // and height can be asserted without further waiting.
        Wait.until("the saved profile", () -> STORY.equals(server.profile(id).get("story").getAsString()));
        assertEquals("Ferry pilot", server.profile(id).get("jobTitle").getAsString());
        assertEquals(180, server.profile(id).get("height").getAsInt());
        // The drawer is polled on its own, since the saved profile alone does not show that it
        // opened.
        Wait.until("the drawer", () -> main.isDrawerOpen());
    }

    @Test
    public void photosAreDeletedDownToThreeAndNoFurther() {
        EditProfileFragment edit = openEditProfile("+12065558302", 4);
        RecyclerView photos = edit.requireView().findViewById(R.id.rv_photos);
        String last = mediaAtServer("+12065558302").get(3);
        // The adapter holds one more item than the server has media: with 4 photos the last tile
        // is position 4, and after one deletion the count is 4 while the server has 3.
        Wait.until("the photo tiles", () -> photos.findViewHolderForAdapterPosition(4) != null);

        // Taps the close button of the last tile, whose media id was read into last.
        photos.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.rel_btn_clos).performClick();
        Wait.until("the deletion", () -> edit.getAdapter().getItemCount() == 4);
        assertFalse(mediaAtServer("+12065558302").contains(last));

        Wait.until("the photo tiles", () -> photos.findViewHolderForAdapterPosition(3) != null);
        // With three photos left the tap is refused with a dialog, and neither the server's three
        // media nor the adapter's four items change.
        photos.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rel_btn_clos).performClick();
        TextView body = ShadowDialog.getLatestDialog().findViewById(R.id.tv_body);
        assertEquals(main.getString(R.string.you_cant_delete_photos_anymore), body.getText().toString());
        assertEquals(3, mediaAtServer("+12065558302").size());
        assertEquals(4, edit.getAdapter().getItemCount());
    }

    @Test
    public void aDraggedPhotoOrderIsSavedWhenTheDrawerOpens() throws Exception {
        EditProfileFragment edit = openEditProfile("+12065558303", 3);
        List<String> before = mediaAtServer("+12065558303");
        RecyclerView photos = edit.requireView().findViewById(R.id.rv_photos);
        Wait.until("the photo tiles", () -> photos.findViewHolderForAdapterPosition(3) != null);
        // ItemTouchHelper keeps its callback in a private field, so it is read by reflection to
        // call onMove directly instead of simulating a touch drag.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);

        ((ItemTouchHelper.Callback) callback.get(edit.getItemTouchHelper())).onMove(photos,
                photos.findViewHolderForAdapterPosition(2), photos.findViewHolderForAdapterPosition(3));
        ((EditText) edit.requireView().findViewById(R.id.etStory)).setText(STORY);
        // The story is filled in first so that the drawer action goes ahead and saves the new
        // order as well.
        openDrawer(edit);

        // Moving position 2 onto 3 swaps the tiles that are media indices 1 and 2 (positions are
        // one ahead), e.g. [a, b, c] becomes [a, c, b].
        List<String> expected = List.of(before.get(0), before.get(2), before.get(1));
        Wait.until("the new order", () -> mediaAtServer("+12065558303").equals(expected));
    }

    @Test
    public void instagramConnectsThroughTheWebPageAndDisconnectsAfterAsking() {
        EditProfileFragment edit = openEditProfile("+12065558304", 3);
        String id = server.userIdByPhone("+12065558304");
        ShadowActivity shadow = shadowOf(main);

        // The first tap, while unconnected, starts WebActivity for a result with the Instagram
        // connect request code.
        edit.requireView().findViewById(R.id.relInsta).performClick();
        Wait.until("the web page", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(WebActivity.Companion.getRESULT_FOR_INSTAGRAM_CONNECT(), started.requestCode);
        // The started intent is built into a real WebActivity and WebPage.load drives its web
        // view; it must finish with RESULT_OK, and that result is handed back to main as the
        // system would.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started.intent).setup().get();
        WebPage.load(web, web.findViewById(R.id.webView));
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        shadow.receiveResult(started.intent, Activity.RESULT_OK, shadowOf(web).getResultIntent());

        TextView state = edit.requireView().findViewById(R.id.tvInsta);
        String connected = main.getString(R.string.your_instagram_account_is_already_connected);
        // Connected means the server flag and the row text agree, so both are polled together.
        Wait.until("connected", () -> server.profile(id).get("isInstagram").getAsBoolean() && connected.equals(state.getText().toString()));

        // Tapping again while connected asks for confirmation; OnMain.confirm accepts it, and both
        // the flag and the text must revert.
        edit.requireView().findViewById(R.id.relInsta).performClick();
        OnMain.confirm();
        String notConnected = main.getString(R.string.str_share_your_instagram);
        Wait.until("disconnected", () -> !server.profile(id).get("isInstagram").getAsBoolean() && notConnected.equals(state.getText().toString()));
    }
}
