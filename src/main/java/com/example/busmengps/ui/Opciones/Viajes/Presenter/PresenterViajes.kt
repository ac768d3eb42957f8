/*
 * Fetches trips for a device between from and to through the Retrofit Interfaz, and passes the
 * call to responseLoad with itself as the Request. Succes converts the object it receives into
 * Item_Viajes and tells the view whether any trips came back.
 */
package com.example.busmengps.ui.Opciones.Viajes.Presenter

import android.content.Context

import com.example.busmengps.Api.ApiCliente
import com.example.busmengps.Api.Interfaz
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.Api.LoadResponses.Modelo.responseLoad
import com.example.busmengps.ui.Opciones.Modelo.Item_Viajes
import com.example.busmengps.ui.Opciones.Viajes.Interfaz.InterfazViajes
import com.google.gson.Gson

class PresenterViajes(var vista: InterfazViajes. Vista,val context: Context): InterfazViajes.Presenter,Request {
    var responseWS: responseLoad? =null

    init {
        responseWS = responseLoad(this.context)
    }

    override fun loadViajes(authorization: String,deviceId:Int,from:String,to:String,groupId:Int) {

        val loadInfo = ApiCliente.getInstance(context).retrofit.create(Interfaz::class.java)
        System.out.println("Grupo id "+groupId)
        // A groupId of 0 selects searchTrips for the single device; any other value goes to
        // searchTripsLarge with the group id added.
        if(groupId==0){
            responseWS!!.loadDevice(this, loadInfo.searchTrips(authorization,deviceId,from,to))
        }else{
            responseWS!!.loadDevice(this, loadInfo.searchTripsLarge(authorization,deviceId,groupId,from,to))
        }

    }

    override fun Succes(obj: Any, sesion: String) {
        // Serializing obj back to JSON and parsing it as an Item_Viajes array turns whatever
        // generic structure it holds into typed items.
        val response = Gson().fromJson(Gson().toJson(obj), Array<Item_Viajes>::class.java).toList()
        if (response.size>0){
            vista.successViajes(response)
        }else{
            vista.errorViajes()
        }



    }

    /**
     * Failures go to the vista's error callback.
     */
    override fun Error() {
        vista.error()
    }

    override fun SuccesFull(obj: Any, sesion: String, nameU: String, cat: String) {

    }
}
