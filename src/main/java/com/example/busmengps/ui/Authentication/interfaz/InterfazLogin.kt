/*
 * Sets the contract for the login screen. The presenter takes credentials, a company id, device
 * and socket requests. The view gets the user with its session, the company data, or an error.
 */
package com.example.busmengps.ui.Authentication.interfaz

import android.app.Activity

import com.example.busmengps.ui.Authentication.modelo.ItemUser
import com.example.busmengps.ui.Authentication.modelo.Item_empresa

interface InterfazLogin {
    interface Vista {
        fun error()
        fun errorLogin()
        fun errorEmpresa()
        fun successLogin(obj : ItemUser, sesion:String)
        fun successEmpresa(obj : Item_empresa)
    }

    interface Presenter {
        fun loadService(usuario:String,clave:String, empresa:String)
        fun showMensaje(a: Activity, m: String)
        fun loadDevices(usuario:Int, basicAuth:String)
        fun loadServiceEmpresa(idempresa:String)
        fun loadSocket(sesion:String)
    }
}
