/*
 * Defines how the groups screen asks for a user's groups and how the list or an error comes back.
 */
package com.example.busmengps.ui.Opciones.Grupos.Interfaz

import com.example.busmengps.ui.Opciones.Modelo.Item_Grupo

interface InterfazGrupos {

    interface Presenter{
        fun loadGrupos(usuario : Int, basicAuth : String)
    }

    interface Vista{
        fun successGrupos( obj: List<Item_Grupo>)
        fun error()
        fun errorGrupos()
    }

}
