/*
 * Contract between a profile view and its presenter: two password requests go out, and success or
 * error outcomes come back.
 */
package com.example.busmengps.ui.Opciones.Perfil.Interfaz

interface InterfazPerfil {

    interface Vista{
        fun succesCambio()
        fun succesRecuperar()
        fun error()
    }

    interface Presenter{
        fun loadRecuperarPass(empresa:String, usuario:String)
        fun loadCambiarPass(empresa:String, usuario:String, passwordnuevo:String)
        fun funcionejemplo()
    }

}
