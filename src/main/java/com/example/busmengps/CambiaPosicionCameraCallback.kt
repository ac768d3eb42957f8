/*
 * When a camera animation finishes, the map is recentred on the stored position only if the outer
 * updater's seguir flag is set. Zoom is then limited to the range 10 to 20, and the info windows
 * of three markers are hidden. Cancelling the animation does nothing.
 */
package com.example.busmengps

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

class CambiaPosicionCameraCallback(private val outer: ActualizaPosicion, private val pox: LatLng) : GoogleMap.CancelableCallback{
    override fun onFinish() {
        if (outer.seguir)
            outer.activity.mMap.moveCamera(CameraUpdateFactory.newLatLng(pox))
        outer.activity.mMap.setMinZoomPreference(10f)
        outer.activity.mMap.setMaxZoomPreference(20f)
        outer.activity.marcador!!.hideInfoWindow()
        outer.activity.marcadorBase!!.hideInfoWindow()
        outer.activity.marcadorTexto!!.hideInfoWindow()
    }

    override fun onCancel() {
    }
}
