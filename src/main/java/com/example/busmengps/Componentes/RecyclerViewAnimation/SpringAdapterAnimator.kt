package com.example.busmengps.Componentes.RecyclerViewAnimation

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Brings a list's items in with a spring: each new row starts below the list and slides up when it
 * is bound, a little after the row before it.
 */
class SpringAdapterAnimator(private val recyclerView: RecyclerView) {

    private var type = SpringAdapterAnimationType.SLIDE_FROM_BOTTOM
    private var interpolator = SpringInterpolator(40.0, 7.0)

    fun setSpringAnimationType(type: SpringAdapterAnimationType) {
        this.type = type
    }

    fun addConfig(tension: Int, friction: Int) {
        interpolator = SpringInterpolator(tension.toDouble(), friction.toDouble())
    }

    fun onSpringItemCreate(view: View) {
        when (type) {
            SpringAdapterAnimationType.SLIDE_FROM_BOTTOM -> view.translationY = recyclerView.height.toFloat()
        }
    }

    fun onSpringItemBind(view: View, position: Int) {
        view.animate()
            .translationY(0f)
            .setInterpolator(interpolator)
            .setDuration(interpolator.duration)
            .setStartDelay(position * 40L)
            .start()
    }
}
