/*
 * Pairs a presenter, which loads route items for one device between from and to using basicAuth,
 * with a view told of success or errors.
 */
package com.example.busmengps.ui.Opciones.Rutas.Interfaz

import com.example.busmengps.ui.Opciones.Rutas.Modelo.Item_ruta

interface Interfaz_Ruta {

    interface Presenter {
        fun loadRuta(basicAuth :String, deviceId :Int, from : String, to: String)
    }

    interface Vista {
        fun error()
        fun successRuta(obj: List<Item_ruta>)
        fun errorRuta()
    }

}
