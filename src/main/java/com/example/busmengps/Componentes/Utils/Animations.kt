/*
 * Helper methods that start spring or ExpectAnim animations on a View. setRotate turns a view from
 * 0 to 180 degrees and setRotate2 from 180 to 360, so calling one and then the other makes one
 * full turn across two calls.
 */
package com.example.busmengps.Componentes.Utils

import android.view.View
import com.example.busmengps.Componentes.RecyclerViewAnimation.SpringAnimationType
import com.example.busmengps.Componentes.RecyclerViewAnimation.SpringAnimator
import com.github.florent37.expectanim.ExpectAnim
import com.github.florent37.expectanim.core.Expectations

class Animations {



    fun setRotate(view: View, delay:Int) {
        val animator = SpringAnimator(SpringAnimationType.ROTATION, 15.0, 4.0, 0f, 180f)
        animator.setDelay(delay.toLong())
        animator.startSpring(view)
    }
    fun setRotate2(view: View, delay:Int) {
        val animator = SpringAnimator(SpringAnimationType.ROTATION, 15.0, 4.0, 180f, 360f)
        animator.setDelay(delay.toLong())
        animator.startSpring(view)
    }

    /**
     * Fades the view from transparent to opaque after the delay, given in milliseconds once
     * converted to Long.
     */
    fun alpha(view: View, delay:Int) {
        val animator = SpringAnimator(SpringAnimationType.ALPHA, 10.0, 5.0, 0f, 1f)
        animator.setDelay(delay.toLong())
        animator.startSpring(view)
    }

    /**
     * The cast throws ClassCastException if obj is not a View.
     */
    fun animateTranslateX(obj: Any, duration: Int) {

        // The received object is expected to be a View
        val actionBar = obj as View

        actionBar.visibility = View.INVISIBLE

        val actionBarWidth = actionBar.width

        // First step: move to the parent's left edge with a 12dp margin while fading to 0.
        val animationOut = ExpectAnim()
            .expect(actionBar)
            .toBe(
                Expectations.invisible(),
                Expectations.leftOfParent().withMarginDp(12f),
                Expectations.alpha(0f)
            )
            .toAnimation()
            .setDuration(duration.toLong())

        // Second step: return to the view's original place and fade in over twice the duration.
        // With duration 300, the whole chain takes 300 + 600 = 900 ms.
        val animationIN = ExpectAnim()
            .expect(actionBar)
            .toBe(
                Expectations.atItsOriginalPosition(),
                Expectations.visible(),
                Expectations.alpha(1f)
            )
            .toAnimation()
            .setDuration(duration.toLong() * 2)

        ExpectAnim.concat(animationOut, animationIN).start()

    }
}
