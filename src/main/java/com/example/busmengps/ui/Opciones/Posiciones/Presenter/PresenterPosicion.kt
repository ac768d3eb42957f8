/*
 * Fetches positions for one unit and gives them to the view with the unit name and category.
 * loadPosicion stores both in nombreU and cat, then hands the request to
 * responseLoad.loadDeviceFull with the same two values. Both success callbacks parse the answer
 * the same way: Succes takes name and category from the stored fields, SuccesFull from its own
 * arguments.
 */
package com.example.busmengps.ui.Opciones.Posiciones.Presenter

import android.content.Context

import com.example.busmengps.Api.ApiCliente
import com.example.busmengps.Api.Interfaz
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.Api.LoadResponses.Modelo.responseLoad
import com.example.busmengps.ui.Opciones.Modelo.Item_posicion
import com.example.busmengps.ui.Opciones.Posiciones.Interfaz.InterfazPosicion
import com.google.gson.Gson
import java.text.ParseException

class PresenterPosicion (
    var vista: InterfazPosicion.Vista,
    val context: Context

): InterfazPosicion.Presenter,Request {

    var responseWS: responseLoad? = responseLoad(context);
    /**
     * Read only by Succes, which gets no name or category of its own; each loadPosicion call
     * overwrites them.
     */
    var nombreU = ""
    var cat = ""

    override fun loadPosicion(autorizacion: String, idPosicion: Int, nombreUnidad: String, category: String) {
        nombreU = nombreUnidad
        cat = category
        val interfaz = ApiCliente.getInstance(context).retrofit.create(Interfaz::class.java)
        responseWS!!.loadDeviceFull(this, interfaz.getPosition(autorizacion,idPosicion), nombreUnidad, category);
    }

    @Throws(ParseException::class)
    override fun Succes(obj: Any, sesion: String) {
        println("OBJECT R "+obj)
        val data = Gson().toJson(obj)
        // As in SuccesFull, an answer that is not a JSON array makes fromJson throw out of this
        // method.
        val posiciones = Gson().fromJson(data,Array<Item_posicion>::class.java).toList()
        println("data2 "+nombreU)
        vista.successPosicion(posiciones,nombreU,cat)
    }

    @Throws(ParseException::class)
    override fun SuccesFull(obj: Any, sesion: String, nameU: String, cat: String) {
        println("OBJECT R "+obj)
        val data = Gson().toJson(obj)
        val posiciones = Gson().fromJson(data,Array<Item_posicion>::class.java).toList()
        println("SuccesFull "+nameU)
        vista.successPosicion(posiciones,nameU,cat)
    }

    /**
     * Logs and tells the view through error().
     */
    override fun Error() {
        println("Error No encontrado ultimo registro")
        vista.error()
    }

}
