/*
 * View and presenter contracts that link the unit-info dialog to its presenter.
 */
package com.example.busmengps.ui.Alertas.AlertaInfoUnidad.Interfaz

interface InterfazInfoUnidad {
    interface Vista {
        fun successInfoUnidad()
    }

    interface Presenter {
        fun showLoad()
        fun cancelLoad()
    }
}
