package com.example.busmengps

import com.google.android.gms.maps.GoogleMap

/**
 * Twin of ActualizaPosicion for CambiaPosicionCameraCallback, which reads the map as mMap2. The
 * owner is the home screen, so mMap2 is the home map.
 */
class CambiaPosicionActualizaPosicion(val activity: HomeActivity, val seguir: Boolean)

/** The name the CambiaPosicion* helpers use for the home map. */
internal val HomeActivity.mMap2: GoogleMap
    get() = mMap
