/*
 * Asks the API for a device's route between two points and passes it to the route view. loadRuta
 * gives responseLoad this presenter as the Request callback plus the Retrofit call. Succes turns
 * the payload into typed route items, and Error reports a failure.
 */
package com.example.busmengps.ui.Opciones.Rutas.Presenter

import android.content.Context

import com.example.busmengps.Api.ApiCliente
import com.example.busmengps.Api.Interfaz
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.Api.LoadResponses.Modelo.responseLoad
import com.example.busmengps.ui.Opciones.Rutas.Interfaz.Interfaz_Ruta
import com.example.busmengps.ui.Opciones.Rutas.Modelo.Item_ruta
import com.google.gson.Gson

class Presenter_Ruta(var vista: Interfaz_Ruta.Vista, val context: Context) : Interfaz_Ruta.Presenter, Request{
    var responseWS: responseLoad? = responseLoad( context )
    override fun loadRuta(basicAuth: String, deviceId: Int, 	from:String, 	to:String) {
        val api = ApiCliente.getInstance(context).retrofit.create(Interfaz::class.java)
        responseWS!!.loadDevice(this,api.searchRoute(basicAuth, deviceId, from, to))
    }

    override fun Succes(obj: Any, sesion: String) {
        // Round-trips the untyped payload through Gson to get typed Item_ruta objects; a payload
        // that is not a JSON array makes fromJson throw.
        val rutas = Gson().fromJson(Gson().toJson(obj), Array<Item_ruta>::class.java).toList()
        // An empty list goes to errorRuta, kept apart from error, which Error uses for a failed
        // call.
        if(rutas.size >0){
            vista.successRuta(rutas)
        }else{
            vista.errorRuta()
        }
    }

        override fun Error() {
        vista.error()
    }

    override fun SuccesFull(obj: Any, sesion: String, nameU: String, cat: String) {

    }
}
