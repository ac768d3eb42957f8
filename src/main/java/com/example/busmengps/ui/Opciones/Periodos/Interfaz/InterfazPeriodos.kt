/*
 * Period-list contract: the view receives the loaded list, an empty-result signal, or a general
 * error.
 */
package com.example.busmengps.ui.Opciones.Periodos.Interfaz

import com.example.busmengps.ui.Opciones.Modelo.Item_Periodo

interface InterfazPeriodos {

    interface Vista{
        fun successPeriodos(obj: List<Item_Periodo>)
        fun errorPeriodos()
        fun error()
    }

    interface Presenter{
        fun loadPeriodos()
    }
}
