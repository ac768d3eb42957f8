/*
 * After an animated camera move completes, snaps to pox when seguir is on, caps zoom between 8 and
 * 20 and hides three markers' info windows.
 */
package com.example.busmengps

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

class CameraMoveCallback2 internal constructor(private val outer: ActualizaPosicion, private val pox: LatLng) :
    GoogleMap.CancelableCallback {
    override fun onFinish() {
        if (outer.seguir) {
            outer.activity.mMap.moveCamera(CameraUpdateFactory.newLatLng(pox))
        }
        outer.activity.mMap.setMinZoomPreference(8f)
        outer.activity.mMap.setMaxZoomPreference(20f)
        // These three calls throw if a marker is null.
        outer.activity.marcador!!.hideInfoWindow()
        outer.activity.marcadorBase!!.hideInfoWindow()
        outer.activity.marcadorTexto!!.hideInfoWindow()
    }

    /**
     * Cancelling leaves zoom limits and info windows untouched.
     */
    override fun onCancel() {
    }

}
