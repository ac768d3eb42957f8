package com.example.busmengps.Componentes.RecyclerViewAnimation

import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sqrt

/**
 * Moves one property of a view from `from` to `to` like a spring: the higher the tension the
 * faster it swings, the higher the friction the sooner it settles.
 */
class SpringAnimator(
    private val type: SpringAnimationType,
    tension: Double,
    friction: Double,
    private val from: Float,
    private val to: Float
) {
    private var delay = 0L
    private val interpolator = SpringInterpolator(tension, friction)

    fun setDelay(delay: Long) {
        this.delay = delay
    }

    fun startSpring(view: View) {
        val property = when (type) {
            SpringAnimationType.ROTATION -> View.ROTATION
            SpringAnimationType.ALPHA -> View.ALPHA
        }
        val animator = ObjectAnimator.ofFloat(view, property, from, to)
        animator.interpolator = interpolator
        animator.duration = interpolator.duration
        animator.startDelay = delay
        animator.start()
    }
}

/**
 * A damped oscillation around the end value; it lasts until the swing has died down.
 */
internal class SpringInterpolator(tension: Double, private val friction: Double) : TimeInterpolator {
    private val frequency = sqrt(tension)
    // seconds until the swing is under 1% of the distance
    private val seconds = 4.6 / friction.coerceAtLeast(1.0)
    val duration = (seconds * 1000).toLong()

    override fun getInterpolation(input: Float): Float {
        val t = input * seconds
        return (1 - exp(-friction * t) * cos(frequency * t)).toFloat()
    }
}
