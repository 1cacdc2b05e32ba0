/*
 * Static Android helpers with no shared state: a check of several runtime permissions, an age in
 * whole years from a birth date, a blocking fetch of a URL body as UTF-8 text, and HTML-to-Spanned
 * conversion chosen by platform version.
 */
package com.telvotra.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.core.app.ActivityCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.joda.time.LocalDate;
import org.joda.time.Years;

public class JavaUtils {

    public static boolean hasPermissions(Context context, ArrayList<String> permissions) {
        // A null context or list, or an empty list, returns true; otherwise the first permission
        // not granted returns false.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static int calcAge(int year, int month, int day) {
        // Month is 1-based, as Joda-Time expects; an impossible date throws. yearsBetween counts
        // only completed years, so a birthday falling tomorrow still gives the lower age.
        LocalDate birthdate = new LocalDate (year, month, day);
        LocalDate now = new LocalDate();
        Years age = Years.yearsBetween(birthdate, now);
        return age.getYears();
    }

    public static String getStringByUrl(String url) throws IOException {
        // Performs network I/O on the calling thread, so it must not run on the Android main
        // thread.
        InputStream stream = FirebasePerfUrlConnection.openStream(new URL(url));
        try {
            return IOUtils.toString(stream, "UTF-8");
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    public static Spanned fromHtml(String text) {
        // The flag overload exists only from API 24; older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }
}
