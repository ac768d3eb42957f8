/*
 * Declares the contract between a general-alert view, which receives success(), and a presenter
 * that shows bar messages, loading dialogs and alerts.
 */
package com.example.busmengps.ui.Alertas.AlertasGenerales.Interfaz

import android.app.Activity

interface InterfazGral {

    interface Vista {
        fun success()
    }

    interface Presenter {
        fun showMensaje(a: Activity, m: String)
        fun showMensajeArriba(a: Activity, m: String)
        fun showNotifyIn(a: Activity, t:String, m: String)
        fun showLoad()
        fun cancelLoad()
        fun showAlert(m: String)
    }
}
