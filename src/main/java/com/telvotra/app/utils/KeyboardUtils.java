/*
 * Reports whether the soft keyboard is open by watching layout passes of an activity's content
 * view. Each addKeyboardToggleListener call builds an instance that registers itself as a global
 * layout listener and is kept in a static list. removeAllKeyboardToggleListeners unregisters every
 * instance and empties that list. On each layout pass an instance measures the window height not
 * covered by the visible frame and calls its listener only when the open or closed state changes.
 */
package com.telvotra.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports when the soft keyboard opens or closes, judged by how much of the window it covers.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    /**
     * The keyboard counts as open when more than this many dp of the window are hidden.
     */
    private static final int MIN_KEYBOARD_DP = 200;

    private static final List<KeyboardUtils> listeners = new ArrayList<>();

    private final View root;
    private final SoftKeyboardToggleListener listener;
    private Boolean wasVisible = null;

    private KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {
        this.root = activity.findViewById(android.R.id.content);
        this.listener = listener;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        listeners.add(new KeyboardUtils(activity, listener));
    }

    public static void removeAllKeyboardToggleListeners() {
        for (KeyboardUtils utils : listeners) {
            utils.root.getViewTreeObserver().removeOnGlobalLayoutListener(utils);
        }
        listeners.clear();
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Root view height minus visible frame height, in pixels; converted to dp on the next
        // line, so with 2400 px total, 1500 px visible and density 3, 900 / 3 = 300 dp exceeds 200
        // and counts as open.
        int hidden = root.getRootView().getHeight() - visible.height();
        boolean isVisible = hidden / root.getResources().getDisplayMetrics().density > MIN_KEYBOARD_DP;
        // wasVisible is null before the first pass, so the first state is always reported; after
        // that only a change is.
        if (wasVisible == null || wasVisible != isVisible) {
            wasVisible = isVisible;
            listener.onToggleSoftKeyboard(isVisible);
        }
    }
}
