// Stand-in for ExpectAnim (com.github.florent37:expectanim): the library is not served to this build.
package com.github.florent37.expectanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import com.github.florent37.expectanim.core.AnimExpectation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Animates views to the states given with expect(view).toBe(...), all together over the duration;
 * concat(...) plays several of these one after the other. Runs Android's animators, so start()
 * must be called on a thread with a Looper (the main thread).
 */
public class ExpectAnim {
    private static final long DEFAULT_DURATION_MS = 300;

    private final List<View> views = new ArrayList<>();
    private final List<List<AnimExpectation>> expectations = new ArrayList<>();
    private final List<ExpectAnim> steps = new ArrayList<>();
    private long duration = DEFAULT_DURATION_MS;

    public ExpectAnim expect(View view) {
        if (view == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        views.add(view);
        expectations.add(new ArrayList<AnimExpectation>());
        return this;
    }

    /** The states for the view given to the last expect(). */
    public ExpectAnim toBe(AnimExpectation... states) {
        if (views.isEmpty()) {
            throw new IllegalStateException("toBe() needs expect(view) first");
        }
        expectations.get(expectations.size() - 1).addAll(Arrays.asList(states));
        return this;
    }

    /** Ends the list of expectations; the animation is built when it starts. */
    public ExpectAnim toAnimation() {
        return this;
    }

    public ExpectAnim setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public static ExpectAnim concat(ExpectAnim... animations) {
        ExpectAnim sequence = new ExpectAnim();
        sequence.steps.addAll(Arrays.asList(animations));
        return sequence;
    }

    public void start() {
        play(null);
    }

    private void play(Runnable whenDone) {
        if (steps.isEmpty()) {
            playOwn(whenDone);
        } else {
            playStep(0, whenDone);
        }
    }

    private void playStep(final int index, final Runnable whenDone) {
        if (index == steps.size()) {
            if (whenDone != null) {
                whenDone.run();
            }
            return;
        }
        steps.get(index).play(() -> playStep(index + 1, whenDone));
    }

    private void playOwn(final Runnable whenDone) {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            for (AnimExpectation state : expectations.get(i)) {
                animators.add(state.animatorFor(views.get(i)));
            }
        }
        if (animators.isEmpty()) {
            if (whenDone != null) {
                whenDone.run();
            }
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (whenDone != null) {
                    whenDone.run();
                }
            }
        });
        set.start();
    }
}
