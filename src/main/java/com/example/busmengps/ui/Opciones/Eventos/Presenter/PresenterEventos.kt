/*
 * Fetches the events of one device, filtered by type and time range, and reports them to the view.
 * loadEvents builds the Retrofit service and hands the call to responseLoad, passing this
 * presenter as the Request that receives the outcome. Succes turns the untyped result into
 * Item_Events. It then calls successEventos for a non-empty list and errorEventos for an empty
 * one. Error sends failures to the view's separate error callback.
 */
package com.example.busmengps.ui.Opciones.Eventos.Presenter

import android.content.Context
import com.example.busmengps.Api.ApiCliente
import com.example.busmengps.Api.Interfaz
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.Api.LoadResponses.Modelo.responseLoad
import com.example.busmengps.ui.Opciones.Eventos.Interfaz.InterfazEventos
import com.example.busmengps.ui.Opciones.Modelo.Item_Events
import com.google.gson.Gson

class PresenterEventos(
    var vista: InterfazEventos.Vista,
    val context: Context
) : InterfazEventos.Presenter, Request {

    var responseWS: responseLoad? = responseLoad(context)

    override fun loadEvents(
        basicAuth: String,
        deviceId: Int,
        type: String,
        from: String,
        to: String
    ) {
        // A new service proxy is created on every load.
        val retrofit = ApiCliente.getInstance(context).retrofit.create(Interfaz::class.java);
        responseWS!!.loadDevice(
            this,
            retrofit.searchEvents(
                basicAuth,
                deviceId,
                type,
                from,
                to
            )
        )
    }

    override fun Succes(obj: Any, sesion: String) {
        // obj is typed Any, so it is written back to JSON and read again as an Item_Events array.
        val items = Gson().fromJson( Gson().toJson(obj), Array<Item_Events>::class.java)
        // An empty reply is reported as errorEventos and not as error, so the view can tell "no
        // events" apart from a failed call.
        if(items.toList().size >0){ vista.successEventos(items.toList()) }
        else{ vista.errorEventos() }
    }

    /**
     * Failures go to the view's error callback.
     */
    override fun Error() {
        vista.error()
    }

    override fun SuccesFull(obj: Any, sesion: String, nameU: String, cat: String) {
    }

}
