// Stand-in for ExpectAnim's position expectations (com.github.florent37:expectanim): the library is not served to this build.
package com.github.florent37.expectanim.core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/** Puts a view against one edge of its parent, optionally keeping a margin. */
public final class PositionExpectation extends AnimExpectation {
    enum Edge { LEFT, RIGHT, BOTTOM }

    private final Edge edge;
    private float marginDp;

    PositionExpectation(Edge edge) {
        this.edge = edge;
    }

    public PositionExpectation withMarginDp(float marginDp) {
        this.marginDp = marginDp;
        return this;
    }

    @Override
    public Animator animatorFor(View view) {
        float margin = marginDp * view.getResources().getDisplayMetrics().density;
        int parentWidth = 0;
        int parentHeight = 0;
        if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
        }
        switch (edge) {
            case LEFT:
                return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, margin - view.getLeft());
            case RIGHT:
                return ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                        parentWidth - margin - view.getRight());
            default:
                return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                        parentHeight - margin - view.getBottom());
        }
    }
}
