package com.telvotra.app.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;

/**
 * Folders in the app's cache, and what a content uri tells of its file.
 */
public class StorageUtils {

    public static class FileMetaData {
        /**
         * The file's display name, e.g. "clip.mp4"; null when the provider gives none.
         */
        public String name;
    }

    public static File getCacheFolder(Context context, String folderName) {
        File dir = new File(context.getCacheDir(), folderName);
        dir.mkdirs();
        return dir;
    }

    /**
     * A new file name for each trimmed video.
     */
    public static File getTrimmedVideoDst(Context context) {
        return new File(getCacheFolder(context, "trimmed"), "trimmed_" + System.currentTimeMillis() + ".mp4");
    }

    /**
     * Null when uri is null or the provider knows nothing of it.
     */
    public static FileMetaData dumpFileMetaDataByUri(Activity activity, Uri uri) {
        if (uri == null) return null;
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            FileMetaData metaData = new FileMetaData();
            int nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (nameColumn >= 0) metaData.name = cursor.getString(nameColumn);
            return metaData;
        }
    }
}
