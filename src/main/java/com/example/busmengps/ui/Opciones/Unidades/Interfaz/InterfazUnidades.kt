/*
 * Pairs a units view, which receives a list, an empty result or a failure, with a presenter that
 * loads them.
 */
package com.example.busmengps.ui.Opciones.Unidades.Interfaz

import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades

interface InterfazUnidades {

    interface Vista {
        fun successUnidades(obj: List<Item_Unidades>)
        fun errorUnidades()
        fun error()
    }

    interface Presenter {
        fun loadDevices(usuario: Int,basicAuth: String)
    }
}
