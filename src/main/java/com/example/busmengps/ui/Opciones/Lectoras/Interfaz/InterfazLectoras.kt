/*
 * Contract between the lectoras screen and its presenter. The presenter loads readings for a
 * group, devices and a date range, then reports back through the Vista callbacks.
 */
package com.example.busmengps.ui.Opciones.Lectoras.Interfaz

import com.example.busmengps.ui.Opciones.Modelo.Item_Lectoras_Json

interface InterfazLectoras
{
    interface Vista
    {
        fun successLectoras(obj:List<Item_Lectoras_Json>)
        fun error()
        fun errorLectoras()
    }
    interface Presenter
    {
        fun loadLectoras(idgrupo:String,deviceid:String,fechaInicio:String,fechaFin:String)
    }
}
