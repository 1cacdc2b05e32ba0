package com.telvotra.app.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.telvotra.app.utils.StorageUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * The phone's part of picking a file: its document provider hands back a content Uri, and the media framework
 * reports a video's length. Files are made here: a PNG by Bitmap.compress, a short stand-in for an MP4.
 */
public final class Picker {
    private static final String AUTHORITY = "com.telvotra.host.documents";

    private Picker() {
    }

    /** A picked file as ACTION_GET_CONTENT answers: a content Uri with a display name. */
    public static Intent file(Context context, String name) throws Exception {
        File file = document(context, name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".png")) {
                Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[4096]);
            }
        }
        Robolectric.setupContentProvider(Documents.class, AUTHORITY);
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + name);
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        return new Intent().setData(uri);
    }

    /** A picked video that the media framework reports as lasting the given time, once copied where the app keeps picks. */
    public static Intent video(Context context, String name, long durationMs) throws Exception {
        String copy = new File(StorageUtils.getCacheFolder(context, "picked"), name).getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file(context, name);
    }

    /** Forgets the screens started so far, so that the next one looked at is a new one. */
    public static void forgetStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // done with
        }
    }

    /** Answers the screen the activity started last for a result, as that screen would. */
    public static Intent answer(Activity activity, Intent result) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        return request;
    }

    public static File document(Context context, String name) {
        return new File(context.getFilesDir().getParentFile(), "phone-documents/" + name);
    }

    /** The phone's document provider: a name and size for each file (its content is read as registered above). */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), document(getContext(), uri.getLastPathSegment()).length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
