/*
 * Expands and collapses a view by animating its layout height. A ValueAnimator writes each frame's
 * value back into the view's layout params, and collapse also sets the view to GONE once the
 * animation ends.
 */
package com.telvotra.app.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens and closes a panel by animating its height.
 */
public class AnimUtil {

    public static void expand(final View view, int durationMs, int targetHeight) {
        // A view that is not yet visible starts from 0, so expand grows it from nothing; a visible
        // one continues from its current height, for example from 120 toward a target of 300.
        int start = view.getVisibility() == View.VISIBLE ? view.getHeight() : 0;
        view.getLayoutParams().height = start;
        view.setVisibility(View.VISIBLE);
        animateHeight(view, durationMs, start, targetHeight).start();
    }

    public static void collapse(final View view, int durationMs) {
        ValueAnimator animator = animateHeight(view, durationMs, view.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only at the end of the animation, so the view stays visible while it
                // shrinks and is hidden once its height reaches 0.
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private static ValueAnimator animateHeight(final View view, int durationMs, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(durationMs);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        return animator;
    }
}
