/*
 * A timer task that hides the cardDetalleInfo card. Timer tasks run on a background thread, so the
 * view change is posted to the activity's UI thread.
 */
package com.example.busmengps

import android.view.View

import androidx.cardview.widget.CardView

import java.util.TimerTask

internal class DimissInfoGrupoTask(private val activity: HomeActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(Runnable {
            val cardDetalleInfo = activity.findViewById<CardView>(R.id.cardDetalleInfo)
            cardDetalleInfo.visibility = View.GONE
        })
    }
}
