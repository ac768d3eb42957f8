/*
 * Pairs a view that receives a loaded notification response or an error with a presenter that
 * loads by company and segment and shows messages.
 */
package com.example.busmengps.ui.Alertas.Notificaciones.Interfaz

import android.app.Activity

import com.example.busmengps.ui.Alertas.Notificaciones.Modelo.Item_notificaciones

interface InterfazNotificaciones {
    interface Vista{
        fun error()
        fun successNotificacion(item: Item_notificaciones)
        fun errorNotificacion()
    }
    interface  Presenter{
        fun loadService(empresa:String,segmento:String)
        fun showMensaje(form:Activity, msg: String)

    }

}
