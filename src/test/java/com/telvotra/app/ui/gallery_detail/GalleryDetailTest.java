/*
 * Opens the gallery detail screen on a photo and a video with the second item chosen, then checks
 * that paging starts there, that each page shows its own file, and that the close button finishes
 * the screen.
 */
package com.telvotra.app.ui.gallery_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.telvotra.app.R;
import com.telvotra.app.models.GalleryItem;
import com.telvotra.app.models.ResourceType;
import com.telvotra.app.support.Picker;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.gallery_detail.fragments.PhotoFragment;
import com.telvotra.app.ui.gallery_detail.fragments.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryDetailTest {
    @Test
    public void showsTheGivenPhotoAndVideoPagedFromTheChosenOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only the PNG is written to disk; for the clip just its path is used, and the VideoView
        // must be given it unchanged.
        Picker.file(context, "gallery.png");
        String photo = Picker.document(context, "gallery.png").getAbsolutePath();
        String clip = Picker.document(context, "clip.mp4").getAbsolutePath();
        // The 1 passed to newIntentWithContent is the index of the chosen item, so the pager must
        // settle on the video page.
        GalleryDetailActivity a = Robolectric.buildActivity(GalleryDetailActivity.class,
                GalleryDetailActivity.newIntentWithContent(context, 1, Arrays.asList(
                        new GalleryItem(1L, "dev", photo, ResourceType.PHOTO, "a"),
                        new GalleryItem(2L, "dev", clip, ResourceType.VIDEO, "b")))).setup().get();

        ViewPager pager = a.findViewById(R.id.gallery_detail_view_pager);
        GalleryFragmentPagerAdapter adapter = (GalleryFragmentPagerAdapter) pager.getAdapter();
        // Page 0 is read once page 1 is ready, since the ViewPager's default offscreen limit of
        // one also builds the neighbouring photo page; its picture is awaited on its own because
        // it arrives after the view.
        Wait.until("pages", () -> adapter.getCount() == 2 && pager.getCurrentItem() == 1 && adapter.getFragment(1).getView() != null);
        VideoFragment video = (VideoFragment) adapter.getFragment(1);
        assertEquals(clip, shadowOf((VideoView) video.requireView().findViewById(R.id.video_view)).getVideoPath());
        PhotoView picture = ((PhotoFragment) adapter.getFragment(0)).requireView().findViewById(R.id.pv_gallery_page);
        Wait.until("photo shown", () -> picture.getDrawable() != null);

        a.findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing());
    }
}
