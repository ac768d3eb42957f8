// Stand-in for ExpectAnim's expectation type (com.github.florent37:expectanim): the library is not served to this build.
package com.github.florent37.expectanim.core;

import android.animation.Animator;
import android.view.View;

/** One target state of a view (made by Expectations); ExpectAnim asks it for its animator. */
public abstract class AnimExpectation {

    /**
     * The animator that takes the view from where it is now to this state. Called when the step
     * starts, so positions are measured then; ExpectAnim sets the duration.
     */
    public abstract Animator animatorFor(View view);
}
