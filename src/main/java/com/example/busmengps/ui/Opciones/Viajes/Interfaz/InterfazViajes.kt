/*
 * Pairs a presenter that starts a trip search with a view that receives the trips, a no-trips
 * notice or an error.
 */
package com.example.busmengps.ui.Opciones.Viajes.Interfaz

import com.example.busmengps.ui.Opciones.Modelo.Item_Viajes

interface InterfazViajes {

    interface Presenter{
        fun loadViajes(authorization:String,deviceId:Int,from:String,to:String,groupId:Int)
    }

    interface Vista{
        fun successViajes(obj:List<Item_Viajes>)
        fun errorViajes()
        fun error()
    }

}
