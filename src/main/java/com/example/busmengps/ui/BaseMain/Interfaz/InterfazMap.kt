/*
 * Declares two nested contracts around a GoogleMap: Vista receives results (a route polyline
 * tagged with a string key, a duration and distance pair, menu open and close), and Presenter
 * places markers and styles the map.
 */
package com.example.busmengps.ui.BaseMain.Interfaz

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolylineOptions

import java.util.ArrayList

interface InterfazMap {

    interface Vista{

        fun successRuta(options: PolylineOptions, clave: String)

        fun OpenMenu()
        fun CloseMenu()

        fun successTiempoParada(duracion : String, distancia : String)

    }

    interface Presenter{

        fun setMarker(latLng: LatLng, titulo : String, msj : String)
        /**
         * Unlike setMarker, this takes the map as an argument and returns the Marker, so the
         * caller can keep a reference to it.
         */
        fun setBusEnMapa(latLng: LatLng, titulo : String, msj : String, mMap : GoogleMap) : Marker
        fun getPocisionRuta(lat: Double, lon: Double, list : ArrayList<LatLng>) : Int
        fun addStyleMap()

    }

}
