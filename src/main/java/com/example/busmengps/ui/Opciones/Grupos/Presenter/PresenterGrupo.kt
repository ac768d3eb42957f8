/*
 * Loads the groups of one user and reports them to the view. loadGrupos sends the searchGroups
 * call through responseLoad, with this presenter as the Request callback. Succes re-reads the
 * untyped reply as an Item_Grupo array and passes a non-empty list to successGrupos. An empty list
 * goes to errorGrupos.
 */
package com.example.busmengps.ui.Opciones.Grupos.Presenter

import android.content.Context
import com.example.busmengps.Api.ApiCliente
import com.example.busmengps.Api.Interfaz
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.Api.LoadResponses.Modelo.responseLoad
import com.example.busmengps.ui.Opciones.Grupos.Interfaz.InterfazGrupos
import com.example.busmengps.ui.Opciones.Modelo.Item_Grupo
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class PresenterGrupo(
    var vista: InterfazGrupos.Vista,
    val context: Context
): InterfazGrupos.Presenter,Request {

    var responseWS: responseLoad? = responseLoad(context)

    override fun loadGrupos(usuario: Int , basicAuth: String) {
        val retrofit = ApiCliente.getInstance(context).retrofit.create(Interfaz::class.java)
        // searchGroups takes basicAuth first and usuario second, the reverse of loadGrupos.
        responseWS!!.loadDevice(this, retrofit.searchGroups(basicAuth, usuario ))
    }


    override fun Succes(obj: Any , sesion: String) {

        val mgson = GsonBuilder().create()

        // obj arrives as Any, so it goes through a JSON round trip to become typed groups.
        val items = Gson().fromJson( Gson().toJson(obj), Array<Item_Grupo>::class.java)
        // An empty result and a failed request both end in errorGrupos, so the view cannot tell
        // the two apart.
        if(items.toList().size > 0){ vista.successGrupos(items.toList()) }
        else{ vista.errorGrupos() }
    }

    /**
     * A failure also leaves no groups, so it goes to errorGrupos.
     */
    override fun Error() {
        vista.errorGrupos()
    }

    override fun SuccesFull(obj: Any, sesion: String, nameU: String, cat: String) {
    }

}
