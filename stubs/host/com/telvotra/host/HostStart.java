package com.telvotra.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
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
 * code fields; while a window is in front (a dialog, a sheet, a spinner's list) or the permission prompt, only it takes
 * taps. The rest of the phone is played too: a finger (touch:), the back key (back), the keyboard's action key (done:),
 * a list's row (item:), the phone's own screens that answer an intent leaving the app (pick:), its gallery, the
 * scanner's camera (scan:), the map (area:), a web view's page, the clock (wait:), the app swiped away and opened
 * again (relaunch), and the other users and the backend through its stand-in (like:, write:, gone:, expire, ban),
 * whose pushes reach the app; the README lists each step. After each step the screen in front is printed. Run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {
    private Activity front;
    private final java.util.ArrayDeque<Activity> back = new java.util.ArrayDeque<>();
    /** Each opened screen's controller, which keeps the new instance when the app recreates the screen. */
    private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
    /** The system's permission prompt that the app opened and that waits for an answer. */
    private Intent prompt;
    /** The last intent that left the app for the phone's own screens (a chooser, gallery, camera, share sheet). */
    private Intent outside;
    private final StringBuilder system = new StringBuilder();
    private final java.util.Set<View> playing = new java.util.HashSet<>();
    private final java.util.Map<View, String> pages = new java.util.HashMap<>();

    @Test
    public void start() throws Exception {
        phone();
        launch();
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
    private static void phone() throws Exception {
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
        for (String photo : gallery()) Picker.file(RuntimeEnvironment.getApplication(), photo);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The photos in the phone's gallery: -Dhost.gallery=NAME.png,NAME.png. */
    private static String[] gallery() {
        return java.util.Arrays.stream(System.getProperty("host.gallery", "").split(",")).filter(photo -> !photo.isEmpty()).toArray(String[]::new);
    }

    /** The phone's media store, which lists the photos of its gallery; a document provider otherwise. */
    public static class Gallery extends Picker.Documents {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String photo : gallery()) cursor.addRow(new Object[]{Picker.document(getContext(), photo).getPath()});
            return cursor;
        }
    }

    /** Opens the launcher activity, as the phone's home screen does. */
    private void launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telvotra.app");
        front = open(launcher);
    }

    private Activity open(Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Does one step of the input as a person would. */
    private void act(String step) throws Exception {
        String[] parts = step.split(":");
        boolean answers = step.equals("tap:Allow") || step.equals("tap:Don't allow");
        if (prompt != null && !answers && step.matches("(click|tap|item|touch):.*")) {
            throw new IllegalArgumentException("the permission prompt is in front");
        }
        if (step.startsWith("click:")) {
            press(view(step.substring(6)));
        } else if (step.startsWith("tap:")) {
            String text = step.substring(4);
            if (prompt != null) {
                answer(text.equals("Allow"));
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
        } else if (step.startsWith("done:")) {
            TextView field = (TextView) view(parts[1]);
            int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        } else if (step.startsWith("item:")) {
            int number = id(parts[1]);
            View named = Screen.shown(front).stream().filter(v -> v.getId() == number).findFirst().orElse(null);
            View list = named instanceof Spinner ? Screen.find(front, "the open list of " + parts[1], v -> v instanceof ListView) : view(parts[1]);
            int n = Integer.parseInt(parts[2]);
            if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(n);
            else if (list instanceof AdapterView) ((AdapterView<?>) list).setSelection(n);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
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
        } else if (step.startsWith("gone:")) {
            me();
            HostApp.server().deleteUser(user(parts[1]));
        } else if (step.equals("expire")) {
            HostApp.server().expireTokens(me());
        } else if (step.equals("ban")) {
            HostApp.server().banAccount(me());
        } else if (step.equals("relaunch")) {
            for (ActivityController<? extends Activity> screen : controllers.values()) {
                screen.get().finish();
                if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
            }
            controllers.clear();
            back.clear();
            prompt = null;
            outside = null;
            launch();
        } else if (step.startsWith("wait:")) {
            for (int i = 0; i < Integer.parseInt(parts[1]) * 10; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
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
        String me = SDSharedPrefs.INSTANCE.getUserIdLogged(RuntimeEnvironment.getApplication());
        if (me == null || me.isEmpty()) throw new IllegalArgumentException("nobody is signed in");
        return me;
    }

    /** The screen in front, then the phone's own screens the app opened and its permission prompt while one waits. */
    private String read() {
        String screen = Screen.read(front) + system + (prompt == null ? "" : "[system] Allow the app to use "
                + String.join(", ", asked()) + "?\nAllow\nDon't allow\n");
        system.setLength(0);
        return screen;
    }

    private String[] asked() {
        return prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    }

    /**
     * Answers the permission prompt as the system does: grants on Allow, then returns the results as the prompt's
     * activity result, through which the activity ends the request and hands them on.
     */
    private void answer(boolean allow) {
        String[] asked = asked();
        if (allow) Shadows.shadowOf(front.getApplication()).grantPermissions(asked);
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent request = prompt;
        prompt = null;
        Shadows.shadowOf(front).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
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
        if (Pushes.deliver() > 0 | openVideos() | loadPages()) {
            settle();
            return;
        }
        ActivityController<? extends Activity> mine = controllers.remove(front);
        if (mine != null) controllers.put(front = mine.get(), mine);
        Intent next = Shadows.shadowOf(front).getNextStartedActivity();
        if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            prompt = next;
            if (java.util.Arrays.stream(asked()).allMatch(p -> front.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED)) answer(true);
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
            front = open(next);
            settle();
        } else if (front.isFinishing() && !back.isEmpty()) {
            Activity done = front;
            front = back.pop();
            Shadows.shadowOf(front).receiveResult(done.getIntent(), Shadows.shadowOf(done).getResultCode(),
                    Shadows.shadowOf(done).getResultIntent());
            settle();
        }
    }

    /**
     * Loads the page each shown web view was newly asked for, as the phone's web view does (WebPage); a page the phone
     * can't reach is noted, as a web view shows its error page. True when there was one.
     */
    private boolean loadPages() {
        boolean loaded = false;
        for (View view : Screen.shown(front)) {
            String url = view instanceof WebView ? Shadows.shadowOf((WebView) view).getLastLoadedUrl() : null;
            if (url == null || url.equals(pages.put(view, url))) continue;
            loaded = true;
            try {
                WebPage.load(front, (WebView) view);
            } catch (java.io.UncheckedIOException | IllegalArgumentException e) {
                Screen.unreachable.add(url);
            }
        }
        return loaded;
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
        int number = id(id);
        return Screen.find(front, id, v -> v.getId() == number);
    }

    private int id(String name) {
        return front.getResources().getIdentifier(name, "id", front.getPackageName());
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
