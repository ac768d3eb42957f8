// Stand-in for Flashbar's FlashAnim (com.andrognito.flashbar:flashbar): the library is not served to this build.
package com.andrognito.flashbar.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

/** How a bar comes in or goes out: duration, fade, interpolator. */
public final class FlashAnim {
    private static final long DEFAULT_DURATION_MS = 500;

    private long duration = DEFAULT_DURATION_MS;
    private boolean fade;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();

    private FlashAnim() {
    }

    public static FlashAnim with(Context context) {
        return new FlashAnim();
    }

    /** The bar is what is animated (the only choice here). */
    public FlashAnim animateBar() {
        return this;
    }

    public FlashAnim duration(long duration) {
        this.duration = duration;
        return this;
    }

    public FlashAnim alpha() {
        fade = true;
        return this;
    }

    public FlashAnim overshoot() {
        interpolator = new OvershootInterpolator();
        return this;
    }

    public FlashAnim accelerateDecelerate() {
        interpolator = new AccelerateDecelerateInterpolator();
        return this;
    }

    /**
     * Slides the bar in from the given offset (and fades it in when alpha() was asked for).
     * Used by Flashbar; not part of the builder the app calls.
     */
    public void playIn(View bar, float fromTranslationY) {
        bar.setTranslationY(fromTranslationY);
        if (fade) {
            bar.setAlpha(0f);
        }
        bar.animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .start();
    }
}
