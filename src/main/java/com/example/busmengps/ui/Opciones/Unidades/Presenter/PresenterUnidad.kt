/*
 * Loads a user's devices from the API for the units view. loadDevices gives responseLoad this
 * presenter as the Request callback plus the Retrofit call. Succes turns the payload into typed
 * items and picks the view callback by list size.
 */
package com.example.busmengps.ui.Opciones.Unidades.Presenter

import android.content.Context

import com.beust.klaxon.json
import com.example.busmengps.Api.ApiCliente
import com.example.busmengps.Api.Interfaz
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.Api.LoadResponses.Modelo.responseLoad
import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades
import com.example.busmengps.ui.Opciones.Unidades.Interfaz.InterfazUnidades
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class PresenterUnidad( var vista: InterfazUnidades.Vista, val context: Context) : InterfazUnidades.Presenter, Request {
    var responseWS: responseLoad?  = responseLoad( context )

    override fun loadDevices( usuario: Int, basicAuth: String) {
        val api = ApiCliente.getInstance(context).retrofit.create(Interfaz::class.java)

        responseWS!!.loadDevice(this,api.searchDevices(basicAuth,usuario))
    }

    override fun Succes(obj: Any, sesion: String) {
        json{ obj }
        System.out.println("VALOR DE DATA json PArse  "+Gson().toJson(obj))

        val gson = GsonBuilder().create()

        // Serialises the payload back to JSON and parses it as Item_Unidades, so generic maps
        // become typed items; a payload that is not a JSON array makes fromJson throw.
        val unidades = gson.fromJson(Gson().toJson(obj), Array<Item_Unidades>::class.java).toList()
        // Zero units is reported through errorUnidades, separately from a failed call.
        if(unidades.size >0){
            vista.successUnidades(unidades)
        }else{
            vista.errorUnidades()
        }
    }

    override fun Error() {
    }

    override fun SuccesFull(obj: Any, sesion: String, nameU: String, cat: String) {
    }
}
