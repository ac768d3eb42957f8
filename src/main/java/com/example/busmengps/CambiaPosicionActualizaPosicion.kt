package com.example.busmengps

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/**
 * Twin of ActualizaPosicion for CambiaPosicionCameraCallback, which reads the map as mMap2. The
 * owner is the home screen, so mMap2 is the home map.
 */
class CambiaPosicionActualizaPosicion(val activity: HomeActivity, val seguir: Boolean) {

    fun centrar(pox: LatLng) {
        activity.mMap2.animateCamera(CameraUpdateFactory.newLatLngZoom(pox, 15f), CambiaPosicionCameraCallback(this, pox))
    }
}

/** The name the CambiaPosicion* helpers use for the home map. */
internal val HomeActivity.mMap2: GoogleMap
    get() = mMap
