/*
 * Static helpers for views and the window, each independent, with no shared state. They cover dp
 * conversion, the status bar icon colour, showing a photo in a full-screen fragment and reading
 * the device's image paths. They also vibrate, tint menu icons, swap an ImageView's picture with a
 * fade and crop a bitmap to a circle.
 */
package com.telvotra.app.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

import com.telvotra.app.models.GalleryItem;
import com.telvotra.app.models.ResourceType;
import com.telvotra.app.ui.gallery_detail.fragments.PhotoFragment;

import java.util.ArrayList;
import java.util.UUID;

public class ViewUtil {

    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel; 10 dp at density 2.75 gives 27.5, which becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Dark status bar icons, for a light status bar.
     */
    public static void setStatusBarLight(Activity activity, Context context) {
        // Passes isDark false, so the light status bar flag is set and the icons turn dark.
        setSystemBarTheme(activity, false);
    }

    /**
     * isDark: the status bar is dark, so its icons are light; otherwise they are dark.
     */
    public static void setSystemBarTheme(Activity activity, boolean isDark) {
        // Below API 23 nothing changes, because the light status bar flag exists only from that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Reads the current flags and changes only the light status bar bit, so every other
            // system UI flag set on the decor view is kept.
            int flags = decor.getSystemUiVisibility();
            if (isDark) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * Shows the picture at path full screen above the activity's content; back closes it.
     */
    public static void showBigPhotoFromPathFragment(String path, FragmentManager fm) {
        // A fresh random UUID gives each shown item its own id; path is wrapped as a PHOTO
        // resource.
        GalleryItem item = new GalleryItem(System.currentTimeMillis(), "dev", path, ResourceType.PHOTO,
                UUID.randomUUID().toString());
        // Adds the fragment over android.R.id.content instead of replacing it, and puts the
        // transaction on the back stack, so popping it shows the screen beneath again.
        fm.beginTransaction()
                .add(android.R.id.content, PhotoFragment.newInstance(item), PhotoFragment.tag())
                .addToBackStack(PhotoFragment.tag())
                .commit();
    }

    /**
     * Paths of the device's pictures, newest first.
     */
    public static ArrayList<String> fetchGalleryImages(Activity activity) {
        ArrayList<String> paths = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA};
        // Rows sorted by DATE_ADDED descending; try-with-resources closes the cursor even if
        // reading throws.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves the list empty.
            if (cursor != null) {
                // Throws IllegalArgumentException if the DATA column is absent from the result.
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    paths.add(cursor.getString(column));
                }
            }
        }
        return paths;
    }

    public static void vibrate(Context context, long ms) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return;
        // From API 26 a one-shot VibrationEffect at default amplitude is used; older devices take
        // the plain duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(ms);
        }
    }

    public static void setColorIconMenuItem(int colorRes, MenuItem item, Context context) {
        Drawable icon = item.getIcon();
        if (icon != null) {
            // mutate keeps the tint from spreading to other drawables that share this icon's
            // state, and wrap lets the tint apply on older APIs.
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, ContextCompat.getColor(context, colorRes));
            item.setIcon(icon);
        }
    }

    /**
     * Fades the old picture out and the new one in.
     */
    public static void imageViewAnimatedChange(Context context, final ImageView iv, final Drawable newDrawable) {
        final Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        // The new drawable is set only when the fade-out ends, so the old picture fully fades
        // before the swap and fade-in.
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv.setImageDrawable(newDrawable);
                iv.startAnimation(fadeIn);
            }
        });
        iv.startAnimation(fadeOut);
    }

    /**
     * The largest circle in the middle of bitmap; the rest is transparent.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap) {
        // The square side is the shorter edge; for a 300 by 200 bitmap side is 200, left is 50 and
        // top is 0, taking the centred square.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was already drawn, leaving the
        // corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
        return output;
    }
}
