/*
 * Runs when a camera animation finishes: recenters on pox only while seguir is true, limits zoom
 * to 8–20 and closes three markers' info windows.
 */
package com.example.busmengps

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

class CameraMoveCallback internal constructor(private val outer: ActualizaPosicion, private val pox: LatLng) :
    GoogleMap.CancelableCallback {
    override fun onFinish() {
        if (outer.seguir) {
            outer.activity.mMap.moveCamera(CameraUpdateFactory.newLatLng(pox))
        }
        outer.activity.mMap.setMinZoomPreference(8f)
        outer.activity.mMap.setMaxZoomPreference(20f)
        // Each !! throws if that marker is still null.
        outer.activity.marcador!!.hideInfoWindow()
        outer.activity.marcadorBase!!.hideInfoWindow()
        outer.activity.marcadorTexto!!.hideInfoWindow()
    }

    /**
     * A cancelled animation skips every step of onFinish.
     */
    override fun onCancel() {
    }

}
