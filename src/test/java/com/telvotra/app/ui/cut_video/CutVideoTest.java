/*
 * Signs a new account in, opens the registration flow on its photos page, picks a video of a set
 * length and follows the app into CutVideoActivity. cutter does that setup and reports the player
 * as prepared. Each test then moves the range bar through drag and presses OK, and the first test
 * also hands the cutter's result back to check that the trimmed clip joins the grid.
 */
package com.telvotra.app.ui.cut_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.telvotra.app.R;
import com.telvotra.app.models.Medium;
import com.telvotra.app.models.ResourceType;
import com.telvotra.app.support.NewUser;
import com.telvotra.app.support.Picker;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.reg_flow.RegFlowActivity;
import com.telvotra.app.ui.reg_flow.fragments.MyPhotosVideosFragment;
import com.telvotra.app.ui.reg_flow.fragments.parts.PhotosAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CutVideoTest {
    /**
     * Set by cutter and read later by the test body, so cutter must run first; request is the
     * cutter's start intent, which receiveResult needs to match the answer to the request.
     */
    private RegFlowActivity reg;
    private RecyclerView photos;
    private Intent request;

    @Test
    public void tooLongVideoIsCutToTheChosenRangeAndComesBackToThePhotosPage() throws Exception {
        CutVideoActivity cut = cutter("+12065552107", "long.mp4", 25_000);
        cut.findViewById(R.id.btn_ok).performClick();
        // The whole 25-second clip is selected at first, so OK shows the length error formatted
        // with 10, and that dialog is dismissed before dragging.
        assertEquals(cut.getString(R.string.str_vid_length_error, 10),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_body)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        CrystalRangeSeekbar range = cut.findViewById(R.id.range_seek_bar);
        // Thumbs travel between 12 dp from each edge, so value v of a D-second clip sits at
        // padding + (width - 2 * padding) * v / D; here the right thumb, grabbed at the right end,
        // goes to 8 of 25.
        float padding = 12 * cut.getResources().getDisplayMetrics().density;
        drag(range, range.getWidth() - padding, padding + (range.getWidth() - 2 * padding) * 8 / 25f);
        assertEquals(8, range.getSelectedMaxValue().intValue());
        cut.findViewById(R.id.btn_ok).performClick();
        Wait.until("trimmed", cut::isFinishing);

        // The grid must reach two items, and the one at position 1 must be a video whose path
        // names the trimmed output and whose file is not empty.
        shadowOf(reg).receiveResult(request, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
        Wait.until("video added", () -> photos.getAdapter().getItemCount() == 2);
        Medium added = ((PhotosAdapter) photos.getAdapter()).getPhotos().get(1);
        assertEquals(ResourceType.VIDEO, added.getResourceType());
        assertTrue(added.getUrl().contains("trimmed") && new File(added.getUrl()).length() > 0);
    }

    @Test
    public void aRangePastTheFirst2147SecondsOfALongVideoIsCut() throws Exception {
        CutVideoActivity cut = cutter("+12065552108", "lecture.mp4", 2_200_000);
        CrystalRangeSeekbar range = cut.findViewById(R.id.range_seek_bar);
        float padding = 12 * cut.getResources().getDisplayMetrics().density, width = range.getWidth() - 2 * padding;
        // Same mapping for 2,200 seconds, right thumb first, then the left one from the left end;
        // the extra 0.2 s keeps each drop inside the intended whole second, giving 2141 and 2149.
        drag(range, range.getWidth() - padding, padding + width * 2149.2f / 2200);
        drag(range, padding, padding + width * 2141.2f / 2200);
        assertEquals(2141, range.getSelectedMinValue().intValue());
        assertEquals(2149, range.getSelectedMaxValue().intValue());
        cut.findViewById(R.id.btn_ok).performClick();
        Wait.until("trimmed", cut::isFinishing);
    }

    /** Picks a video that long on the photos page of a new account, which opens the cutter, and plays it there. */
    private CutVideoActivity cutter(String phone, String name, int durationMs) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent start = NewUser.signIn(phone).putExtra(RegFlowActivity.TYPE_SCREEN, RegFlowActivity.PHOTO_VIDEO_SCREEN);
        reg = Robolectric.buildActivity(RegFlowActivity.class, start).setup().get();
        for (Fragment f : reg.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyPhotosVideosFragment) photos = f.requireView().findViewById(R.id.rv_photos);
        }
        // If no MyPhotosVideosFragment was found, photos stays null and Wait turns the resulting
        // exception into a failure.
        Wait.until("photo grid", () -> photos.findViewHolderForAdapterPosition(0) != null);
        // Drops earlier for-result starts so that answer takes the picker request from tapping
        // tile 0.
        Picker.forgetStarted(reg);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Picker.answer(reg, Picker.video(reg, name, durationMs));

        Wait.until("cutter", () -> shadowOf(reg).peekNextStartedActivityForResult() != null);
        request = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(CutVideoActivity.class.getName(), request.getComponent().getClassName());
        CutVideoActivity cut = Robolectric.buildActivity(CutVideoActivity.class, request).setup().get();
        VideoView video = cut.findViewById(R.id.video_view);
        String path = shadowOf(video).getVideoURIString();
        // The VideoView's prepare callback is driven by hand with a player that reports durationMs
        // for the view's URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        return cut;
    }

    /**
     * A press at fromX, where a thumb sits, then a move and a release at toX, 50 ms apart, all at
     * y 10.
     */
    private static void drag(CrystalRangeSeekbar bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }
}
