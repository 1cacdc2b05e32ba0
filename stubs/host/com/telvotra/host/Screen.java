package com.telvotra.host;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The host's screen reader: what a person sees of an activity and of the windows in front of it (dialogs, sheets, a
 * spinner's list), as text, and the view a person would tap; and the notification shade. A ViewPager shows only its
 * current page.
 */
public final class Screen {
    private static int toasts;
    /** The pages the phone could not reach, which a web view shows as its error page. */
    static final java.util.Set<String> unreachable = new java.util.HashSet<>();

    private Screen() {
    }

    /**
     * The activity's name, then each shown text and field, one a line (a pager's page and a map's areas too); then each
     * window in front, a new toast, and the notifications in the shade.
     */
    public static String read(Activity activity) {
        StringBuilder out = new StringBuilder("[" + activity.getClass().getSimpleName() + "]\n");
        List<View> windows = windows(activity);
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (i < windows.size() - 1) out.append("[window]\n");
            for (View view : seen(windows.get(i))) {
                if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
                    out.append("[page ").append(((ViewPager) view).getCurrentItem() + 1).append(" of ")
                            .append(((ViewPager) view).getAdapter().getCount()).append("]\n");
                } else if (view instanceof WebView && Shadows.shadowOf((WebView) view).getLastLoadedUrl() != null) {
                    String url = Shadows.shadowOf((WebView) view).getLastLoadedUrl();
                    out.append("[web] ").append(url).append(unreachable.contains(url) ? ": not reachable" : "").append('\n');
                } else if (view.getClass() == View.class && view.getId() != View.NO_ID && name(view).endsWith("_indicator")) {
                    out.append("[dot] ").append(name(view)).append('\n');
                } else if (view instanceof MapView) {
                    out.append("[map] ").append(map((MapView) view).getPolygons().size()).append(" areas\n");
                } else if (view instanceof EditText) {
                    EditText field = (EditText) view;
                    out.append("field ").append(name(view)).append(": '").append(field.getText())
                            .append("' (").append(field.getHint() == null ? "" : field.getHint()).append(")\n");
                } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                    out.append(((TextView) view).getText()).append('\n');
                }
            }
        }
        if (ShadowToast.shownToastCount() > toasts) out.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        toasts = ShadowToast.shownToastCount();
        for (StatusBarNotification shown : shade().getActiveNotifications()) {
            out.append("[notification] ").append(text(shown, Notification.EXTRA_TITLE)).append(": ")
                    .append(text(shown, Notification.EXTRA_TEXT)).append('\n');
        }
        return out.toString();
    }

    /** Taps the notification in the shade with this title or text, as a person does; false when there is none. */
    public static boolean openNotification(String words) {
        for (StatusBarNotification shown : shade().getActiveNotifications()) {
            if (words.equals(text(shown, Notification.EXTRA_TITLE)) || words.equals(text(shown, Notification.EXTRA_TEXT))) {
                try {
                    shown.getNotification().contentIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                if ((shown.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) shade().cancel(shown.getTag(), shown.getId());
                return true;
            }
        }
        return false;
    }

    private static NotificationManager shade() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    private static String text(StatusBarNotification shown, String key) {
        return String.valueOf(shown.getNotification().extras.getCharSequence(key));
    }

    /** The map that a shown map view draws. */
    public static GoogleMap map(MapView view) {
        try {
            Field map = MapView.class.getDeclaredField("map");
            map.setAccessible(true);
            return (GoogleMap) map.get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first shown view that matches in the window in front, which alone takes a person's taps. */
    public static View find(Activity activity, String what, Predicate<View> match) {
        for (View view : seen(windows(activity).get(0))) if (match.test(view)) return view;
        throw new IllegalArgumentException("nothing shown is " + what);
    }

    /** The shown views of the activity's windows, the window in front first. */
    public static List<View> shown(Activity activity) {
        List<View> shown = new ArrayList<>();
        for (View window : windows(activity)) shown.addAll(seen(window));
        return shown;
    }

    /**
     * Taps the view, or its first clickable parent, or its row of a list (a spinner's shown row opens its list); a
     * view that is not enabled takes no tap.
     */
    public static void tap(View view) {
        for (View at = view; at != null; ) {
            ViewParent parent = at.getParent();
            if (at.isClickable()) {
                if (at.isEnabled()) at.performClick();
                return;
            } else if (parent instanceof AdapterView && !(parent instanceof AbsSpinner)) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
            at = parent instanceof View ? (View) parent : null;
        }
    }

    /** The activity's own windows that are shown, the one in front first, the activity's last. */
    public static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && root != activity.getWindow().getDecorView() && owner(root.getContext()) == activity) {
                windows.add(0, root);
            }
        }
        windows.add(activity.getWindow().getDecorView());
        return windows;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The shown views of a window in drawing order, leaving out the pages a ViewPager keeps beside its current one. */
    private static List<View> seen(View root) {
        List<View> views = new ArrayList<>();
        if (!root.isShown()) return views;
        views.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (onPage(group, group.getChildAt(i))) views.addAll(seen(group.getChildAt(i)));
            }
        }
        return views;
    }

    /** Whether the child is not a ViewPager's page, or is its current one (a page's scroll is not drawn here). */
    private static boolean onPage(ViewGroup group, View child) {
        if (!(group instanceof ViewPager)) return true;
        ViewPager.LayoutParams params = (ViewPager.LayoutParams) child.getLayoutParams();
        try {
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return params.isDecor || position.getInt(params) == ((ViewPager) group).getCurrentItem();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? "?" : view.getResources().getResourceEntryName(view.getId());
    }
}
