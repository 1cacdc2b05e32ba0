package com.telvotra.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.support.Picker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The start (not a test): under Robolectric, the host starts the App against the backend stand-in and opens the
 * launcher activity as a phone's home screen would, lets the splash run, and prints what the screen shows.
 * Input, as a person would give it: -Dhost.input="etPhoneNumber=2065550123;click:btnNext;sms;click:btnNext"
 * where "id=text" types into the shown view with that id, "click:id" taps it, "tap:Text" taps the shown view with
 * that text (a dialog's button, a list's row, a notification), and "sms" types the code the SMS inbox got into the
 * code fields; the window in front (a dialog, a sheet, a spinner's list) is searched first. The rest of the phone is
 * played too: a finger (touch:), the back key (back), a list's row (item:), the phone's own screens that answer an
 * intent leaving the app (pick:), the scanner's camera (scan:), the map (area:), and the other users through the
 * backend stand-in (like:, write:), whose pushes reach the app; the README lists each step. After each step the
 * screen in front is printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {
    private Activity front;
    private final java.util.ArrayDeque<Activity> back = new java.util.ArrayDeque<>();
    private ShadowActivity.PermissionsRequest answered;
    /** The last intent that left the app for the phone's own screens (a chooser, gallery, camera, share sheet). */
    private Intent outside;
    private final StringBuilder system = new StringBuilder();
    private final java.util.Set<View> playing = new java.util.HashSet<>();

    @Test
    public void start() {
        phone();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telvotra.app");
        front = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        settle();
        System.out.println("server: " + HostApp.server().url());
        System.out.println(read());
        for (String step : System.getProperty("host.input", "").split(";")) {
            if (step.isEmpty()) continue;
            try {
                act(step);
            } catch (IllegalArgumentException e) {
                System.out.println("> " + step + ": " + e.getMessage());
                return;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            settle();
            System.out.println("> " + step + "\n" + read());
        }
    }

    /**
     * What the phone has before the app starts: a location fix for its GPS (-Dhost.location=LAT,LNG), a back camera,
     * and a media framework in which a shown video lasts what the phone holds for it (see open) and a sound, such as
     * the scanner's beep, is short.
     */
    private static void phone() {
        String[] at = System.getProperty("host.location", "47.6097,-122.3331").split(",");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(at[0]));
        fix.setLongitude(Double.parseDouble(at[1]));
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        Camera.CameraInfo camera = new Camera.CameraInfo();
        camera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, camera);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Does one step of the input as a person would. */
    private void act(String step) throws Exception {
        String[] parts = step.split(":");
        if (step.startsWith("click:")) {
            press(view(step.substring(6)));
        } else if (step.startsWith("tap:")) {
            String text = step.substring(4);
            if (asked() != null && (text.equals("Allow") || text.equals("Don't allow"))) {
                answer(asked(), text.equals("Allow"));
            } else {
                try {
                    Screen.tap(Screen.find(front, text, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text)));
                } catch (IllegalArgumentException e) {
                    if (!Screen.openNotification(text)) throw e;
                }
            }
        } else if (step.startsWith("touch:")) {
            touch(view(parts[1]), parts);
        } else if (step.equals("back")) {
            View window = Screen.windows(front).get(0);
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("item:")) {
            View list = view(parts[1]);
            int n = Integer.parseInt(parts[2]);
            RecyclerView.ViewHolder holder = list instanceof RecyclerView ? ((RecyclerView) list).findViewHolderForAdapterPosition(n) : null;
            View row = holder != null ? holder.itemView : list instanceof AdapterView
                    ? ((AdapterView<?>) list).getChildAt(n - ((AdapterView<?>) list).getFirstVisiblePosition()) : null;
            if (row == null) throw new IllegalArgumentException("nothing shown is row " + n + " of " + parts[1]);
            press(row);
        } else if (step.startsWith("pick:")) {
            if (outside == null) throw new IllegalArgumentException("no chooser, gallery or camera is open");
            Intent picked = parts.length > 2 ? Picker.video(front, parts[1], Long.parseLong(parts[2]) * 1000) : Picker.file(front, parts[1]);
            Shadows.shadowOf(front).receiveResult(outside, Activity.RESULT_OK, picked);
            outside = null;
        } else if (step.startsWith("scan:")) {
            Field results = BarcodeView.class.getDeclaredField("resultHandler");
            results.setAccessible(true);
            Message.obtain((Handler) results.get(Screen.find(front, "a scanner", v -> v instanceof BarcodeView)),
                    com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                    new BarcodeResult(new Result(step.substring(5), null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        } else if (step.startsWith("area:")) {
            GoogleMap map = Screen.map((MapView) Screen.find(front, "a map", v -> v instanceof MapView));
            map.tapPolygon(map.getPolygons().get(Integer.parseInt(parts[1]) - 1));
        } else if (step.startsWith("like:")) {
            HostApp.server().like(user(parts[1]), me());
        } else if (step.startsWith("write:")) {
            String match = HostApp.server().matchId(user(parts[1]), me());
            if (match == null) throw new IllegalArgumentException(parts[1] + " has no match with this phone");
            HostApp.server().postMessage(user(parts[1]), match, step.substring(parts[0].length() + parts[1].length() + 2));
        } else if (step.equals("sms")) {
            String code = com.google.firebase.auth.PhoneAuthProvider.SMS_INBOX.values().iterator().next();
            for (int i = 0; i < 6; i++) ((TextView) view("et" + (i + 1))).setText(code.substring(i, i + 1));
        } else {
            ((TextView) view(step.substring(0, step.indexOf('=')))).setText(step.substring(step.indexOf('=') + 1));
        }
    }

    /**
     * A finger down on the view (its centre, or X,Y of touch:id:X:Y), moved by DX,DY of touch:id:X:Y:DX:DY in a few
     * moves, and lifted, through the view's touch listener if it has one, else its dispatchTouchEvent.
     */
    private static void touch(View view, String[] parts) {
        float x = parts.length > 3 ? Float.parseFloat(parts[2]) : view.getWidth() / 2f;
        float y = parts.length > 3 ? Float.parseFloat(parts[3]) : view.getHeight() / 2f;
        float dx = parts.length > 5 ? Float.parseFloat(parts[4]) : 0, dy = parts.length > 5 ? Float.parseFloat(parts[5]) : 0;
        View.OnTouchListener listener = Shadows.shadowOf(view).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            if (action == MotionEvent.ACTION_MOVE && parts.length <= 5) continue;
            float at = i == 0 ? 0 : Math.min(i, 4) / 4f;
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, action, x + dx * at, y + dy * at, 0);
            if (listener != null) listener.onTouch(view, event);
            else view.dispatchTouchEvent(event);
        }
    }

    /** A finger on the view: the view, or the first clickable view in it, or else its clickable parent or list row. */
    private void press(View view) {
        Screen.tap(Screen.shown(front).stream().filter(v -> v.isClickable() && isIn(v, view)).findFirst().orElse(view));
    }

    private static boolean isIn(View view, View parent) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == parent) return true;
        }
        return false;
    }

    private static String user(String phone) {
        String id = HostApp.server().userIdByPhone(phone);
        if (id == null) throw new IllegalArgumentException("no user has the phone " + phone);
        return id;
    }

    private static String me() {
        return SDSharedPrefs.INSTANCE.getUserIdLogged(RuntimeEnvironment.getApplication());
    }

    /** The screen in front, then the phone's own screens the app opened and its permission prompt while one waits. */
    private String read() {
        String screen = Screen.read(front) + system + (asked() == null ? "" : "[system] Allow the app to use "
                + String.join(", ", asked().requestedPermissions) + "?\nAllow\nDon't allow\n");
        system.setLength(0);
        return screen;
    }

    private ShadowActivity.PermissionsRequest asked() {
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(front).getLastRequestedPermission();
        return asked == answered ? null : asked;
    }

    /** Answers the permission prompt as the system does: grants on Allow, then hands the results to the activity. */
    private void answer(ShadowActivity.PermissionsRequest asked, boolean allow) {
        answered = asked;
        if (allow) Shadows.shadowOf(front.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        front.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /**
     * Lets the app work for a few seconds, with the media framework opening a shown video and the FCM client handing
     * on the backend's pushes; then brings to the front the activity it started, as Android would, or notes the
     * phone's own screen that an intent leaving the app opens.
     */
    private void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (Pushes.deliver() > 0 | openVideos()) {
            settle();
            return;
        }
        Intent next = Shadows.shadowOf(front).getNextStartedActivity();
        if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            settle();
        } else if (next != null && (next.getComponent() == null || !next.getComponent().getPackageName().equals(front.getPackageName()))) {
            outside = next;
            Intent chosen = next.getParcelableExtra(Intent.EXTRA_INTENT);
            CharSequence title = next.getCharSequenceExtra(Intent.EXTRA_TITLE);
            Intent shown = chosen == null ? next : chosen;
            system.append("[system] ").append(title != null && title.length() > 0 ? title
                    : shown.getAction() + (shown.getType() == null ? "" : " " + shown.getType())).append('\n');
            settle();
        } else if (next != null) {
            if (!front.isFinishing()) back.push(front);
            front = Robolectric.buildActivity(activityClass(next), next).setup().get();
            settle();
        } else if (front.isFinishing() && !back.isEmpty()) {
            Activity done = front;
            front = back.pop();
            Shadows.shadowOf(front).receiveResult(done.getIntent(), Shadows.shadowOf(done).getResultCode(),
                    Shadows.shadowOf(done).getResultIntent());
            settle();
        }
    }

    /** Opens each newly shown video as the media framework does; true when there was one. */
    private boolean openVideos() {
        boolean opened = false;
        for (View video : Screen.shown(front)) {
            if (video instanceof VideoView && !playing.contains(video)) opened |= open((VideoView) video);
        }
        return opened;
    }

    /** The media framework opens the video a view shows and reports its length to the view's listener. */
    private boolean open(VideoView view) {
        String path = Shadows.shadowOf(view).getVideoURIString();
        MediaPlayer.OnPreparedListener listener = Shadows.shadowOf(view).getOnPreparedListener();
        if (path == null || listener == null) return false;
        playing.add(view);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(length == null ? 0 : Integer.parseInt(length), 0));
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        listener.onPrepared(player);
        return true;
    }

    private View view(String id) {
        int number = front.getResources().getIdentifier(id, "id", front.getPackageName());
        return Screen.find(front, id, v -> v.getId() == number);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
