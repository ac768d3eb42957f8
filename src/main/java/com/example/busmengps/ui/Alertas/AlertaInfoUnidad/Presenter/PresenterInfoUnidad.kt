/*
 * Each showLoad builds a new AlertaInfoUnidad from the stored constructor values and shows it,
 * keeping the latest in load.
 */
package com.example.busmengps.ui.Alertas.AlertaInfoUnidad.Presenter

import android.content.Context

import com.example.busmengps.ui.Alertas.AlertaInfoUnidad.AlertaInfoUnidad
import com.example.busmengps.ui.Alertas.AlertaInfoUnidad.Interfaz.InterfazInfoUnidad

class PresenterInfoUnidad(var view: InterfazInfoUnidad.Vista, val context: Context, val unidad: String, val hora: String, val encendido: Boolean, val velocidad: Double) : InterfazInfoUnidad.Presenter {
    var load: AlertaInfoUnidad? = null

    override fun showLoad() {
        load = AlertaInfoUnidad(context,unidad, hora, encendido, velocidad)
        load!!.show()
    }

    /**
     * If showLoad never ran, load is null and the thrown exception is swallowed, so nothing
     * happens.
     */
    override fun cancelLoad() {
        try{
            load!!.dismiss()
        }catch (ex: Exception){}
    }
}
