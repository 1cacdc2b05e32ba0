// Stand-in for the Lgi logger of com.github.torindev:lgi_android (not served by any registry here):
// logs through android.util.Log and shows toasts.
package com.github.torindev.lgi_android;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public final class Lgi {
    private static final String TAG = "Lgi";

    private Lgi() {
    }

    public static void p(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void err() {
        Log.e(TAG, "error at " + caller());
    }

    public static void err(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void err(String message, Throwable t) {
        Log.e(TAG, String.valueOf(message), t);
    }

    public static void err(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static long time() {
        return System.currentTimeMillis();
    }

    public static void toastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        return trace.length > 2 ? trace[2].toString() : "?";
    }
}
