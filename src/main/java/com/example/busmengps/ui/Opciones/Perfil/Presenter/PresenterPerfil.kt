/*
 * Sends password-recovery and password-change requests through a fresh Interfaz service proxy and
 * gives each to a shared responseLoad, passing this presenter as the Request callback. Each load
 * method sets recuperar before the request goes out, so Succes can route a non-null answer to
 * succesRecuperar or succesCambio. An answer that cannot be mapped, one that maps with null datos,
 * and any Error callback all end in vista.error().
 */
package com.example.busmengps.ui.Opciones.Perfil.Presenter

import android.content.Context
import android.util.Log

import com.example.busmengps.Api.ApiCliente
import com.example.busmengps.Api.Interfaz
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.Api.LoadResponses.Modelo.responseLoad
import com.example.busmengps.ui.Authentication.modelo.Item_errorUs
import com.example.busmengps.ui.Opciones.Perfil.Interfaz.InterfazPerfil
import com.google.gson.Gson

class PresenterPerfil (
    var vista: InterfazPerfil.Vista,
    val context: Context

): InterfazPerfil.Presenter,Request{

    /**
     * Built once per presenter from the same context; both load methods reuse it.
     */
    var responseWS: responseLoad? = responseLoad(context);
    // Which password call the next Succes answers.
    var recuperar = false

    override fun loadRecuperarPass(empresa: String, usuario: String) {
        recuperar = true
        val interfaz = ApiCliente.getInstance(context).retrofit.create(Interfaz::class.java)
        responseWS!!.loadService(this, interfaz.recuperarpassword(empresa,usuario));
    }

    override fun loadCambiarPass(empresa: String, usuario: String,passwordnuevo:String) {
        recuperar = false
        val interfaz = ApiCliente.getInstance(context).retrofit.create(Interfaz::class.java)
        responseWS!!.loadService(this, interfaz.cambiopassword(empresa,usuario,passwordnuevo));
    }

    override fun funcionejemplo() {
    }

    /**
     * Both password calls end here; recuperar tells a recovery (succesRecuperar) from a change
     * (succesCambio).
     */
    override fun Succes(obj: Any, sesion: String) {
        try{
            // Round-tripping obj through JSON lets it be read as Item_errorUs whatever its runtime
            // type; a parse failure falls to the catch and becomes error().
            val jsonweb = Gson().toJson(obj)
            val item = Gson().fromJson(jsonweb, Item_errorUs::class.java)
            if (item.datos == null)
                vista.error()
            else if (recuperar)
                vista.succesRecuperar()
            else
                vista.succesCambio() // cambio pass

        }catch (e:Exception){
            vista.error()
        }
    }

    override fun SuccesFull(obj: Any, sesion: String, nameU: String, cat: String) {

    }

    override fun Error() {
        try{
            Log.e("","error flyer")
            vista.error()
        }catch (e:Exception){

        }
    }

}
