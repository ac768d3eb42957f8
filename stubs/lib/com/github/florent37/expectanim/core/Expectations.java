// Stand-in for ExpectAnim's Expectations (com.github.florent37:expectanim): the library is not served to this build.
package com.github.florent37.expectanim.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/** The target states a view can be asked to reach; static so Kotlin can star-import them. */
public final class Expectations {
    private Expectations() {
    }

    /** Shown from the start of the step. */
    public static AnimExpectation visible() {
        return new AnimExpectation() {
            @Override
            public Animator animatorFor(final View view) {
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                    }
                });
                return animator;
            }
        };
    }

    /** Hidden (INVISIBLE) at the end of the step, so a fade in the same step still shows. */
    public static AnimExpectation invisible() {
        return new AnimExpectation() {
            @Override
            public Animator animatorFor(final View view) {
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.INVISIBLE);
                    }
                });
                return animator;
            }
        };
    }

    public static AnimExpectation alpha(final float alpha) {
        return new AnimExpectation() {
            @Override
            public Animator animatorFor(View view) {
                return ObjectAnimator.ofFloat(view, View.ALPHA, alpha);
            }
        };
    }

    public static AnimExpectation scale(final float scaleX, final float scaleY) {
        return new AnimExpectation() {
            @Override
            public Animator animatorFor(View view) {
                return ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, scaleX),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleY));
            }
        };
    }

    public static PositionExpectation leftOfParent() {
        return new PositionExpectation(PositionExpectation.Edge.LEFT);
    }

    public static PositionExpectation rightOfParent() {
        return new PositionExpectation(PositionExpectation.Edge.RIGHT);
    }

    public static PositionExpectation bottomOfParent() {
        return new PositionExpectation(PositionExpectation.Edge.BOTTOM);
    }

    /** Back where the layout put it: no translation. */
    public static AnimExpectation atItsOriginalPosition() {
        return new AnimExpectation() {
            @Override
            public Animator animatorFor(View view) {
                return ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f));
            }
        };
    }
}
