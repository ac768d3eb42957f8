/*
 * Slides a unit's three markers together along a straight line over the given duration, then
 * reports the end through the callback. A ValueAnimator runs a fraction from 0 to 1, and each
 * frame puts all three markers on the same blended point.
 */
package com.example.busmengps.Componentes

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/**
 * Moves a unit's three markers (icon, base and name) together from one point to another.
 */
object CarMoveAnim {

    fun startcarAnimation(
        marker: Marker, markerBase: Marker, markerText: Marker, map: GoogleMap,
        from: LatLng, to: LatLng, duration: Long, callback: GoogleMap.CancelableCallback
    ) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = duration
        animator.addUpdateListener {
            val f = it.animatedFraction.toDouble()
            // Linear blend of each coordinate, e.g. f = 0.5 from latitude 20.0 to 20.2 gives 20.1.
            val punto = LatLng(from.latitude + (to.latitude - from.latitude) * f, from.longitude + (to.longitude - from.longitude) * f)
            marker.position = punto
            markerBase.position = punto
            markerText.position = punto
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // onAnimationEnd also follows a cancel, so onFinish runs either way.
                callback.onFinish()
            }
        })
        animator.start()
    }
}
