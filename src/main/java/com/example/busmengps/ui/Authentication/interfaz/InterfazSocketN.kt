/*
 * Links a socket-login presenter that takes usuario, clave and empresa with a view that gets the
 * user and session, or an error.
 */
package com.example.busmengps.ui.Authentication.interfaz

import com.example.busmengps.ui.Authentication.modelo.Item_UserSocketN

interface InterfazSocketN {
    interface Vista {
        fun error()
        fun successLoginSocket( obj:Item_UserSocketN,sesion: String)
        fun errorSocket()

    }

    interface Presenter {
        fun loadService(usuario:String,clave:String, empresa:String)

    }
}
