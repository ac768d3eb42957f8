/*
 * Asks the API for lectoras data and passes the parsed rows to the view. loadLectoras builds a
 * JSON request from the group, the device ids and the dates. It hands that request to responseLoad
 * together with this presenter, which implements Request. Succes then checks the reply's respuesta
 * and either sends the list to the view or calls errorLectoras.
 */
package com.example.busmengps.ui.Opciones.Lectoras.Presenter

import android.content.Context
import android.util.Log

import com.example.busmengps.Api.ApiClienteBusmen
import com.example.busmengps.Api.InterfazBusmen
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.Api.LoadResponses.Modelo.responseLoad
import com.example.busmengps.ui.Opciones.Lectoras.Interfaz.InterfazLectoras
import com.example.busmengps.ui.Opciones.Modelo.Item_Lectoras
import com.example.busmengps.ui.Opciones.Modelo.Item_Lectoras_Json
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PresenterLectoras(var vista: InterfazLectoras.Vista,val context: Context):InterfazLectoras.Presenter,Request
{
    var responseWS: responseLoad?=null
    // responseWS is created once per presenter with the given context, and loadLectoras uses it on
    // every call.
    init { responseWS= responseLoad(context) }

    override fun loadLectoras(idgrupo:String,deviceid:String,FechaInicio:String,FechaFin:String)
    {
        val api: InterfazBusmen = ApiClienteBusmen.getInstance(context).retrofit.create(InterfazBusmen::class.java)
        JsonObject()
        val id_c = JSONArray()
        try
        {
            // deviceid is a comma-separated list, and each non-empty part is parsed to an Int. For
            // example, "3,,5" becomes [3,5], and an empty deviceid sends an empty array.
            if(deviceid != "")
            {
                for (item in deviceid.split(",")) {
                    if(item != ""){
                        val idUnidad = item.toInt()
                        id_c.put(idUnidad)
                    }
                }
            }

            System.out.println("ID GRUPO ${idgrupo}")
            // A group of "0" is sent as an empty string; any other value is sent as given.
            val respgrp = if (idgrupo == "0") "" else idgrupo
            val jsonObjectmand = JSONObject()
            jsonObjectmand.put("idgrupo", respgrp)
            jsonObjectmand.put("idunidad", id_c)
            jsonObjectmand.put("FechaInicio", FechaInicio)
            jsonObjectmand.put("FechaFin", FechaFin)

            // The org.json object is re-parsed into a Gson JsonObject, because that is the type
            // passed to eventLectoras.
            val gson =JsonParser().parse(jsonObjectmand.toString()) as JsonObject
            Log.e("MY gson.JSON:  ", "AS PARAMETER  ${gson}")
            responseWS!!.loadDevice(this,api.eventLectoras(gson)!!)
        }catch (e: JSONException){
            e.printStackTrace()
        }
    }

    override fun Succes(obj: Any, sesion: String) {
        System.out.println("Success Carga Lectoras")
        // obj is untyped, so it goes through Gson to JSON and back to map it onto Item_Lectoras.
        val entidadLectoras = Gson().fromJson(Gson().toJson(obj),Item_Lectoras::class.java)
        // Only the respuesta "correcto" leads to parsing datos into Item_Lectoras_Json rows; any
        // other reply calls errorLectoras.
        if (entidadLectoras.respuesta == "correcto")
        {
            val jsonArray = Gson().fromJson(Gson().toJson(entidadLectoras.datos), Array<Item_Lectoras_Json>::class.java)
            val listEstadisticas: List<Item_Lectoras_Json> = jsonArray.toList()
            vista.successLectoras(listEstadisticas)
        }
        else vista.errorLectoras()
    }

    override fun SuccesFull(obj: Any, sesion: String, nameU: String, cat: String) {

    }

    // This only logs the failure and calls none of the view methods.
    override fun Error() {
        System.out.println("Error Carga Lectoras")
    }
}
