// Stand-in for EasyImage of com.github.jkwiecien:EasyImage (no registry serves it): asks the phone's
// camera app for a photo (ACTION_IMAGE_CAPTURE) and turns its answer into a File for the callbacks.
// The camera returns either a content/file Uri as the result's data or a Bitmap in the "data" extra
// (the thumbnail a camera gives when no output file is named); both end up as a JPEG in the cache.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public final class EasyImage {
    static final int REQ_TAKE_PICTURE = 7457;

    private static int lastType;

    public enum ImageSource {
        CAMERA_IMAGE
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagesPicked(List<File> imageFiles, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private EasyImage() {
    }

    public static void openCameraForImage(Fragment fragment, int type) {
        lastType = type;
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_TAKE_PICTURE);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            Callbacks callbacks) {
        if (requestCode != REQ_TAKE_PICTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(ImageSource.CAMERA_IMAGE, lastType);
            return;
        }
        try {
            File file = saveResult(activity, data);
            callbacks.onImagesPicked(Collections.singletonList(file), ImageSource.CAMERA_IMAGE, lastType);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, ImageSource.CAMERA_IMAGE, lastType);
        }
    }

    private static File saveResult(Context context, Intent data) throws IOException {
        if (data == null) {
            throw new IOException("The camera returned no picture");
        }
        File dir = new File(context.getCacheDir(), "EasyImage");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = data.getData();
        if (uri != null) {
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("Cannot read " + uri);
                }
                in.transferTo(out);
            }
            return file;
        }
        Object bitmap = data.getExtras() != null ? data.getExtras().get("data") : null;
        if (!(bitmap instanceof Bitmap)) {
            throw new IOException("The camera returned no picture");
        }
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
