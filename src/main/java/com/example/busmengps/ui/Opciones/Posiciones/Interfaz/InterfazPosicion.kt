/*
 * The presenter loads positions by authorisation and id; the view gets the list back with the unit
 * name and category given.
 */
package com.example.busmengps.ui.Opciones.Posiciones.Interfaz

import com.example.busmengps.ui.Opciones.Modelo.Item_posicion
import java.text.ParseException

interface InterfazPosicion {

    interface Vista{
        @Throws(ParseException::class)
        fun successPosicion(obj: List<Item_posicion>,nombreUnidad:String,category:String)
        fun error()
    }

    interface Presenter{
        fun loadPosicion(autorizacion:String, idPosicion:Int, nombreUnidad: String, category: String)
    }
}
