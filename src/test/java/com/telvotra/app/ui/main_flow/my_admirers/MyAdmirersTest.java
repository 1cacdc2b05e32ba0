/*
 * Checks the my admirers grid: how many cells show, the header's count, whether a cell's photo is
 * blurred, and the user detail screen a cell opens. Each test signs in a new user as the argument
 * to open, which builds MainActivity and waits until the grid has the given number of child views.
 * Cell 0 is the header and later cells are admirers. blurred reads Glide's request options by
 * reflection and compares their transformation with a 45 px blur.
 */
package com.telvotra.app.ui.main_flow.my_admirers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.telvotra.app.R;
import com.telvotra.app.support.SignedIn;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.main_flow.MainActivity;
import com.telvotra.app.ui.main_flow.fragments.my_admirers.MyAdmirersFragment;
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import jp.wasabeef.glide.transformations.BlurTransformation;

/** The seed users Maya (a woman, with a top-spot message), Liam (a man) and River like every new user. */
@RunWith(RobolectricTestRunner.class)
public class MyAdmirersTest {
    /**
     * The me argument is evaluated before this body runs, so its sign-in happens before
     * SignedIn.main builds the activity; cells includes the header, e.g. 2 for a header and one
     * admirer.
     */
    private static RecyclerView open(String me, int cells) {
        MainActivity main = SignedIn.main().get();
        Wait.until("my admirers", () -> main.getCurrentFragment() instanceof MyAdmirersFragment);
        RecyclerView grid = main.findViewById(R.id.rv_people);
        Wait.until(cells + " cells", () -> grid.getChildCount() == cells);
        return grid;
    }

    /** Whether the cell's photo is loaded through the 45 px blur. */
    private static boolean blurred(RecyclerView grid, int cell) throws Exception {
        // A new DrawableImageViewTarget on the same ImageView reads back the request Glide stored
        // there; requestOptions is private to SingleRequest, hence reflection.
        Request request = new DrawableImageViewTarget((ImageView) grid.getChildAt(cell).findViewById(R.id.iv_photo_content)).getRequest();
        Field options = SingleRequest.class.getDeclaredField("requestOptions");
        options.setAccessible(true);
        // The check relies on the transformations comparing equal by their settings, so a fresh 45
        // blur matches the one the adapter applied.
        return new MultiTransformation<Bitmap>(new BlurTransformation(45))
                .equals(((BaseRequestOptions<?>) options.get(request)).getTransformations().get(Bitmap.class));
    }

    private static String header(RecyclerView grid) {
        return ((TextView) grid.getChildAt(0).findViewById(R.id.tv_top)).getText().toString();
    }

    @Test
    public void aSeedUserWhoLikedMeIsListedBlurredForANonProUser() throws Exception {
        RecyclerView grid = open(SignedIn.user("+12065558401", "Mia"), 2);

        // Header plus one cell: for a non-Pro user the filter leaves one admirer, whose photo is
        // blurred.
        assertEquals("Filtered (1)", header(grid));
        assertTrue(blurred(grid, 1));
    }

    @Test
    public void theFilterSwitchShowsAllAdmirersAndTopSpotsUnblurred() throws Exception {
        RecyclerView grid = open(SignedIn.user("+12065558411", "Nia"), 2);

        // The header's info button switches to all admirers, giving the header plus three cells.
        grid.getChildAt(0).findViewById(R.id.rel_info_btn).performClick();
        Wait.until("all admirers", () -> grid.getChildCount() == 4 && header(grid).equals("All (3)"));
        assertFalse(blurred(grid, 1));
        // The top-spot cell is unblurred and shows its message padded with spaces, while cell 2
        // stays blurred.
        assertEquals("   Hi! Coffee this weekend?   ", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_top_spot_message)).getText().toString());
        assertTrue(blurred(grid, 2));
    }

    @Test
    public void aTappedAdmirerOpensUserDetailWhoseUpgradeOffersProAndWhoseHideTakesTheCellAway() {
        SignedIn.locatedAt(47.61, -122.33);
        RecyclerView grid = open(SignedIn.user("+12065558421", "Ola"), 2);
        MainActivity main = (MainActivity) grid.getContext();

        grid.getChildAt(1).findViewById(R.id.rel_photo_main).performClick();
        // The tap starts the detail activity for a result, and its profile extra is JSON that must
        // contain the tapped user's id.
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserModelDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertTrue(detail.intent.getStringExtra(UserModelDetailActivity.ARG_PROFILE_ITEM).contains("\"seed-liam\""));
        // The detail activity built from that intent shows a blocking dialog; its send button
        // leads to the upgrade dialog fragment, found by tag on main.
        UserModelDetailActivity liam = Robolectric.buildActivity(UserModelDetailActivity.class, detail.intent).setup().get();
        Wait.until("the blocker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSend).performClick();
        Wait.until("the Pro offer", () -> main.getSupportFragmentManager().findFragmentByTag("UpgradeProDialogFragment") != null);
        assertTrue(liam.findViewById(R.id.rel_btn_visibility).isShown());
        // Hide finishes the detail screen with RESULT_ON_BLOCK; handing that result back to main
        // removes the cell, leaving the header as the only item.
        liam.findViewById(R.id.rel_btn_visibility).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvHideMe).performClick();
        Wait.until("the hide", liam::isFinishing);
        assertEquals(UserModelDetailActivity.RESULT_ON_BLOCK, shadowOf(liam).getResultCode());
        shadowOf(main).receiveResult(detail.intent, shadowOf(liam).getResultCode(), shadowOf(liam).getResultIntent());
        Wait.until("the header alone", () -> grid.getAdapter().getItemCount() == 1);
    }
}
