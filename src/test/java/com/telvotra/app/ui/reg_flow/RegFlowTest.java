/*
 * Tests for the registration flow in RegFlowActivity. They cover a new user going through six
 * ViewPager pages to the preferences screen, and the checks that stop the flow: a missing name,
 * fewer than three media, a failed upload, and typed or scanned friend codes. Most tests start
 * from the intent NewUser.signIn returns, sometimes with TYPE_SCREEN to begin on a later page.
 * They find pages by fragment class, tap Next and wait for the pager to move. addPhoto runs photos
 * through the picker and the cropper by hand, and results are checked against the profile stored
 * on the StubServer.
 */
package com.telvotra.app.ui.reg_flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.telvotra.app.R;
import com.telvotra.app.models.Medium;
import com.telvotra.app.support.NewUser;
import com.telvotra.app.support.Picker;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailActivity;
import com.telvotra.app.ui.preferences.MyPreferencesActivity;
import com.telvotra.app.ui.reg_flow.fragments.AboutMeFragment;
import com.telvotra.app.ui.reg_flow.fragments.BirthdayGenderFragment;
import com.telvotra.app.ui.reg_flow.fragments.JobScoolFragment;
import com.telvotra.app.ui.reg_flow.fragments.MyPhotosVideosFragment;
import com.telvotra.app.ui.reg_flow.fragments.MyStoryFragment;
import com.telvotra.app.ui.reg_flow.fragments.NameFragment;
import com.telvotra.app.ui.reg_flow.fragments.parts.PhotosAdapter;
import com.telvotra.app.ui.reg_flow.parts.ScanFriendCodeActivity;
import com.telvotra.host.HostApp;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegFlowTest {
    /**
     * The application context supplies the strings that dialogs are found by.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void allowStorage() {
        // Granted before each test, so the app's check for permission to write external storage
        // passes during the photo steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void newUserGoesThroughTheSixPagesToPreferences() throws Exception {
        Intent start = NewUser.signIn("+12065553101");
        // A new phone's sign-in routes to RegFlowActivity.
        assertEquals(RegFlowActivity.class.getName(), start.getComponent().getClassName());
        RegFlowActivity a = Robolectric.buildActivity(RegFlowActivity.class, start).setup().get();

        View name = page(a, NameFragment.class);
        ((EditText) name.findViewById(R.id.et_my_name)).setText("Ada");
        next(a, name, 1);

        View birthday = page(a, BirthdayGenderFragment.class);
        birthday.findViewById(R.id.tv_set_date).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        next(a, birthday, 2);

        View job = page(a, JobScoolFragment.class);
        ((EditText) job.findViewById(R.id.et_job)).setText("Pilot");
        ((EditText) job.findViewById(R.id.et_company)).setText("Skyways");
        ((Spinner) job.findViewById(R.id.spinner_edu_levels)).setSelection(2);
        ((EditText) job.findViewById(R.id.et_school)).setText("Flight School");
        next(a, job, 3);

        View about = page(a, AboutMeFragment.class);
        about.findViewById(R.id.rel_btn_mon).performClick();
        // Tapping Monday opens a dialog, and its free choice makes MON the first entry of
        // availableFull.
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_btn_free).performClick();
        ((Spinner) about.findViewById(R.id.spinner_pets)).setSelection(2);
        View height = about.findViewById(R.id.seek_bar_height_new);
        // A single ACTION_DOWN at half the bar's width; over 122 to 229 cm that gives (122 + 229)
        // / 2 = 175.5, saved as 176.
        height.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, height.getWidth() / 2f, 0, 0));
        next(a, about, 4);

        View story = page(a, MyStoryFragment.class);
        ((EditText) story.findViewById(R.id.et_story)).setText("I fly small planes over the sound and bake bread on weekends.");
        next(a, story, 5);

        // Three photos, the fewest that the last page accepts, as the test with two shows.
        for (int i = 0; i < 3; i++) addPhoto(a, "reg" + i + ".png");
        page(a, MyPhotosVideosFragment.class).findViewById(R.id.btnNext).performClick();
        Wait.until("profile set up", () -> dialog(context.getString(R.string.str_your_profile_is_setup)) != null);
        dialog(context.getString(R.string.str_your_profile_is_setup)).findViewById(R.id.btnSend).performClick();

        // The next activity started is MyPreferencesActivity, and the registration activity
        // finishes itself.
        assertEquals(MyPreferencesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        JsonObject me = HostApp.server().profile(HostApp.server().userIdByPhone("+12065553101"));
        assertEquals("Ada", me.get("name").getAsString());
        // No gender is tapped on the birthday page, yet FEMALE is what gets saved.
        assertEquals("FEMALE", me.get("gender").getAsString());
        assertTrue(me.has("dob"));
        // The spinner choices at index 2 are saved as SOME_COLLEGE for education and CAT for pets.
        assertEquals("SOME_COLLEGE", me.get("educationLevel").getAsString());
        assertEquals("MON", me.getAsJsonArray("availableFull").get(0).getAsString());
        assertEquals("CAT", me.get("pets").getAsString());
        assertEquals(176, me.get("height").getAsInt()); // the middle of 122-229 cm
        assertTrue(me.get("story").getAsString().startsWith("I fly"));
        assertEquals(3, me.getAsJsonArray("media").size());
    }

    @Test
    public void theShownHeightIsSentWhenTheSeekBarIsLeftAlone() throws Exception {
        Intent start = NewUser.signIn("+12065553107").putExtra(RegFlowActivity.TYPE_SCREEN, RegFlowActivity.ABOUT_ME_SCREEN)
                .putExtra(UserModelDetailActivity.ARG_PROFILE_ITEM, "{}"); // as the login screen routes a partial profile
        RegFlowActivity a = Robolectric.buildActivity(RegFlowActivity.class, start).setup().get();
        // Next is pressed on the about-me page without touching the height bar.
        next(a, page(a, AboutMeFragment.class), 4);

        // 165, the height the untouched bar shows, is what reaches the server.
        assertEquals(165, HostApp.server().profile(HostApp.server().userIdByPhone("+12065553107")).get("height").getAsInt());
    }

    @Test
    public void missingNameIsStoppedOnTheFirstPage() throws Exception {
        RegFlowActivity a = Robolectric.buildActivity(RegFlowActivity.class, NewUser.signIn("+12065553102")).setup().get();
        page(a, NameFragment.class).findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();

        assertNotNull(dialog(context.getString(R.string.str_validation_error)));
        assertEquals(context.getString(R.string.please_enter_your_name), text(dialog(context.getString(R.string.str_validation_error)), R.id.tv_body));
        // The pager stays on page 0, and no name is saved.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.vpLogin)).getCurrentItem());
        assertFalse(HostApp.server().profile(HostApp.server().userIdByPhone("+12065553102")).has("name"));
    }

    @Test
    public void fewerThanThreeMediaAreStoppedBeforeUpload() throws Exception {
        // TYPE_SCREEN starts the flow on the photo page.
        Intent start = NewUser.signIn("+12065553103").putExtra(RegFlowActivity.TYPE_SCREEN, RegFlowActivity.PHOTO_VIDEO_SCREEN);
        RegFlowActivity a = Robolectric.buildActivity(RegFlowActivity.class, start).setup().get();
        addPhoto(a, "few0.png");
        addPhoto(a, "few1.png");
        page(a, MyPhotosVideosFragment.class).findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();

        Dialog shown = dialog(context.getString(R.string.str_validation_error));
        assertEquals(context.getString(R.string.str_photo_count_error2), text(shown, R.id.tv_body));
        // The media array exists but is empty: nothing was uploaded.
        assertEquals(0, HostApp.server().profile(HostApp.server().userIdByPhone("+12065553103")).getAsJsonArray("media").size());
    }

    @Test
    public void removingTheOneFailedUploadLetsNextFinishWithTheUploadedRest() throws Exception {
        Intent start = NewUser.signIn("+12065553108").putExtra(RegFlowActivity.TYPE_SCREEN, RegFlowActivity.PHOTO_VIDEO_SCREEN);
        RegFlowActivity a = Robolectric.buildActivity(RegFlowActivity.class, start).setup().get();
        for (int i = 0; i < 4; i++) addPhoto(a, "retry" + i + ".png");
        // The adapter's list holds the add tile at position 0, which addPhoto taps, so the four
        // photos sit at indexes 1 to 4 and index 4 is the last one added.
        List<Medium> photos = ((PhotosAdapter) ((RecyclerView) page(a, MyPhotosVideosFragment.class).findViewById(R.id.rv_photos)).getAdapter()).getPhotos();
        // Deleting the last photo's file makes its upload fail.
        new File(photos.get(4).getUrl()).delete(); // its upload fails
        page(a, MyPhotosVideosFragment.class).findViewById(R.id.btnNext).performClick();
        // Waits both for the dialog titled "Error 181" and for ids on photos 1 to 3, which shows
        // that the other three uploads finished.
        Wait.until("three uploaded, one refused", () -> dialog("Error 181") != null
                && photos.get(1).getId() != null && photos.get(2).getId() != null && photos.get(3).getId() != null);
        dialog("Error 181").findViewById(R.id.btnSend).performClick();

        RecyclerView grid = page(a, MyPhotosVideosFragment.class).findViewById(R.id.rv_photos);
        // The close button at position 4 removes the failed photo, which leaves three uploaded
        // ones for the second Next.
        grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.rel_btn_clos).performClick();
        page(a, MyPhotosVideosFragment.class).findViewById(R.id.btnNext).performClick();
        Wait.until("profile set up", () -> dialog(context.getString(R.string.str_your_profile_is_setup)) != null);
        assertEquals(3, HostApp.server().profile(HostApp.server().userIdByPhone("+12065553108")).getAsJsonArray("media").size());
    }

    @Test
    public void typedFriendCodeIsClaimed() throws Exception {
        NewUser.signIn("+12065553104");
        // The first user's invitation code is read from the server; the intent from that sign-in
        // is not used.
        String code = HostApp.server().invitationCode(HostApp.server().userIdByPhone("+12065553104"));
        RegFlowActivity a = Robolectric.buildActivity(RegFlowActivity.class, NewUser.signIn("+12065553105")).setup().get();
        page(a, NameFragment.class).findViewById(R.id.btnHaveFriendCode).performClick();
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        ((EditText) codeDialog.findViewById(R.id.et_my_name)).setText(code);
        codeDialog.findViewById(R.id.btnSend).performClick();

        Wait.until("thanks", () -> dialog(context.getString(R.string.str_thank_your_friend)) != null);
        // Claiming the code sets isPro on the second user's profile.
        assertTrue(HostApp.server().profile(HostApp.server().userIdByPhone("+12065553105")).get("isPro").getAsBoolean());
    }

    @Test
    public void scannedCodeComesFromTheScanScreenAndAWrongOneIsRefused() throws Exception {
        RegFlowActivity a = Robolectric.buildActivity(RegFlowActivity.class, NewUser.signIn("+12065553106")).setup().get();
        page(a, NameFragment.class).findViewById(R.id.btnHaveFriendCode).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnScanFriendCode).performClick();

        // Picker.answer returns the intent of the scan screen it answered; the reply carries a
        // code the server does not know.
        Intent scan = Picker.answer(a, new Intent().putExtra(Intents.Scan.RESULT, "sda_invite_NOSUCHCODE"));
        assertEquals(ScanFriendCodeActivity.class.getName(), scan.getComponent().getClassName());
        Wait.until("refusal", () -> dialog(context.getString(R.string.that_didt_work)) != null);
        assertEquals(context.getString(R.string.check_friend_code), text(dialog(context.getString(R.string.that_didt_work)), R.id.tv_body));
        // The refused code leaves isPro false.
        assertFalse(HostApp.server().profile(HostApp.server().userIdByPhone("+12065553106")).get("isPro").getAsBoolean());
    }

    /** Taps the add tile, picks a picture in the phone's picker and lets the cropper cut it. */
    static void addPhoto(RegFlowActivity a, String name) throws Exception {
        RecyclerView grid = page(a, MyPhotosVideosFragment.class).findViewById(R.id.rv_photos);
        // Position 0 is the add tile, so the wait also makes sure a view holder exists there
        // before it is clicked.
        Wait.until("photo grid", () -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(0) != null);
        // The item count before adding, so the final wait can look for exactly one more.
        int before = grid.getAdapter().getItemCount();
        Picker.forgetStarted(a);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Picker.answer(a, Picker.file(a, name));
        ShadowActivity shadow = shadowOf(a);
        // The picked file leads the app to start the cropper for a result; the cropper is created
        // from that intent, and its result code and intent are handed back through receiveResult.
        Wait.until("crop screen", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Wait.until("photo added", () -> grid.getAdapter().getItemCount() == before + 1);
    }

    static View page(RegFlowActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first fragment of the given class; requireView throws if
            // that fragment has no view.
            if (type.isInstance(f)) return f.requireView();
        }
        // Fails the test when no fragment of that class is attached.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static void next(RegFlowActivity a, View page, int to) {
        page.findViewById(R.id.btnNext).performClick();
        // Waiting for the pager's current item to equal to means the next page is shown before the
        // test looks for its fragment.
        Wait.until("page " + to, () -> ((ViewPager) a.findViewById(R.id.vpLogin)).getCurrentItem() == to);
    }

    /** The shown dialog with this title, or null. */
    static Dialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs that are still showing, and whose tv_title text matches, count;
            // dismissed dialogs and dialogs without a tv_title are skipped.
            if (d.isShowing() && d.findViewById(R.id.tv_title) != null && title.equals(text(d, R.id.tv_title))) return d;
        }
        return null;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
