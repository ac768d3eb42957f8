package com.example.busmengps

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng

/**
 * Moves the home map's camera to a unit just placed on it. CameraMoveCallback then sets the zoom
 * bounds and hides the marcador* info windows, and snaps back to the point while seguir is set
 * (seguir is true when only one unit is chosen).
 */
class ActualizaPosicion(val activity: HomeActivity, val seguir: Boolean) {

    fun centrar(pox: LatLng) {
        activity.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pox, 15f), CameraMoveCallback(this, pox))
    }
}
