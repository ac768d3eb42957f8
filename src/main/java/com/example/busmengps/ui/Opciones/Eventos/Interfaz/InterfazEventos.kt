/*
 * Defines how the events screen asks for events and how the result comes back: either a list or
 * one of two error callbacks.
 */
package com.example.busmengps.ui.Opciones.Eventos.Interfaz

import com.example.busmengps.ui.Opciones.Modelo.Item_Events

interface InterfazEventos {

    interface Presenter {
        fun loadEvents(basicAuth: String,deviceId : Int, type: String, from: String, to: String)
    }

    interface Vista{
        fun successEventos( obj: List<Item_Events>)
        fun errorEventos()
        fun error()
    }

}
