/*
 * Requests the periods list from the InterfazBusmen service through responseLoad.loadTrips,
 * passing itself as the Request callback. Succes converts the answer to Item_Periodo and splits
 * the outcome: a non-empty list goes to successPeriodos, an empty one to errorPeriodos, and Error
 * goes to error().
 */
package com.example.busmengps.ui.Opciones.Periodos.Presenter

import android.content.Context

import com.example.busmengps.Api.ApiClienteBusmen
import com.example.busmengps.Api.InterfazBusmen
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.Api.LoadResponses.Modelo.responseLoad
import com.example.busmengps.ui.Opciones.Modelo.Item_Periodo
import com.example.busmengps.ui.Opciones.Periodos.Interfaz.InterfazPeriodos
import com.google.gson.Gson

class PresenterPeriodos(
    var vista: InterfazPeriodos.Vista,
    val context: Context

): InterfazPeriodos.Presenter,Request{
    var responseWS: responseLoad? = responseLoad(context);


    override fun loadPeriodos() {
        val interfaz = ApiClienteBusmen.getInstance(context).retrofit.create(InterfazBusmen::class.java)
        responseWS!!.loadTrips(this, interfaz.getPeriodos());
    }

    override fun Succes(obj: Any, sesion: String) {
        println("Success Carga Periodos")
        // Re-serialising obj and reading it back as an array turns a JSON-array answer into a
        // List; an answer that is not an array makes fromJson throw, and nothing here catches it.
        val item = Gson().fromJson(Gson().toJson(obj),Array<Item_Periodo>::class.java).toList()

        if(item.isNotEmpty()){
            vista.successPeriodos(item)
        }else{
            vista.errorPeriodos()
        }
    }

    /**
     * A failed request is reported to the view through error().
     */
    override fun Error() {
        println("Error Carga Periodos")
        vista.error()
    }

    override fun SuccesFull(obj: Any, sesion: String, nameU: String, cat: String) {

    }


}
