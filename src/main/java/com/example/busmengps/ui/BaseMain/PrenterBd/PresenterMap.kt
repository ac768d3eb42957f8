/*
 * Implements InterfazMap.Presenter for a map screen, keeping the view, a nullable GoogleMap and a
 * Context supplied through the primary constructor.
 */
package com.example.busmengps.ui.BaseMain.PrenterBd

import android.content.Context
import com.example.busmengps.ui.BaseMain.Interfaz.InterfazMap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import java.util.ArrayList

class PresenterMap (
    var vista: InterfazMap.Vista,
    var mMap: GoogleMap?,
    var context: Context
):InterfazMap.Presenter{
    override fun setMarker(latLng: LatLng, titulo: String, msj: String) {

    }

    /**
     * Receives its GoogleMap as a parameter rather than reading the mMap field.
     */
    override fun setBusEnMapa(latLng: LatLng, titulo: String, msj: String, mMap: GoogleMap): Marker {
        TODO("not implemented")
    }

    override fun addStyleMap() {
        TODO("not implemented")
    }

    override fun getPocisionRuta(lat: Double, lon: Double, list: ArrayList<LatLng>): Int {
        TODO("not implemented")
    }

}
