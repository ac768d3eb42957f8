/*
 * Fills a Google Map marker window from one layout, setting its title and snippet text from the
 * marker. The layout is inflated once, when the object is built, and every marker reuses that same
 * view. Both adapter methods fill it and return it.
 */
package com.example.busmengps.ui.Alertas.AlertaCustomInfoWindow

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.busmengps.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class CustomInfoWindowForGoogleMap(context: Context):GoogleMap.InfoWindowAdapter {

    var mContext = context
    /**
     * The cast requires an Activity context; any other Context throws ClassCastException here,
     * while the object is being built.
     */
    var mWindow = (mContext as Activity).layoutInflater.inflate(R.layout.custom_info_window, null)

    private fun renderWindowText(marker: Marker,view:View){

        val txtTitulo = view.findViewById<TextView>(R.id.title)
        val txtSubTitulo = view.findViewById<TextView>(R.id.snippet)

        txtTitulo.text = marker.title
        txtSubTitulo.text = marker.snippet
    }
    override fun getInfoContents(marker: Marker): View {
        renderWindowText(marker,mWindow)
        return mWindow
    }

    /**
     * Because this never returns null, the map uses this view as the whole window and does not ask
     * getInfoContents.
     */
    override fun getInfoWindow(marker: Marker): View {
        renderWindowText(marker,mWindow)
        return mWindow
    }
}
