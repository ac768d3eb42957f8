/*
 * Checks a user's login for the socket connection and tells the view the result. loadService
 * builds an InterfazBusmen service, and responseLoad runs the call with this presenter as
 * callback. The reply comes back through Succes or Error. Succes turns the reply into
 * Item_UserSocketN and accepts it only if its id is not zero.
 */
package com.example.busmengps.ui.Authentication.presentador

import android.content.Context
import android.util.Log
import com.example.busmengps.Api.ApiCliente
import com.example.busmengps.Api.InterfazBusmen
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.Api.LoadResponses.Modelo.responseLoad
import com.example.busmengps.ui.Authentication.interfaz.InterfazSocketN
import com.example.busmengps.ui.Authentication.modelo.Item_UserSocketN
import com.google.gson.Gson

class PresenterSocketN(vista: InterfazSocketN.Vista, context: Context ) : InterfazSocketN.Presenter,
    Request {

    /**
     * Never changed, and Succes does not read it.
     */
    var tipo = 0
    var vista: InterfazSocketN.Vista
    val context : Context
    var responseWS: responseLoad? = null

    init {
        this.vista         = vista
        this.context       = context
        this.responseWS    = responseLoad(this.context)
    }


    override fun loadService(usuario: String, clave: String, empresa: String ) {
        System.out.println("LoadServiceSocket")
            val interfaz = ApiCliente.getInstance(context).retrofit.create(InterfazBusmen::class.java)
            // Only usuario and clave are sent; empresa is not used.
            responseWS!!.loadService(
                this,interfaz.validarusuarioSocket(usuario, clave)
            )
    }

    override fun Succes(obj: Any, sesion: String) {
        try {
            // The JSON round-trip maps the generic reply onto Item_UserSocketN; if parsing fails,
            // the view gets error().
            val data =  Gson().fromJson( Gson().toJson(obj), Item_UserSocketN::class.java )
            System.out.println("VALOR DE DATA NOMBRE   ${data.name}")

            // A null id or an id of 0 calls errorSocket() instead of successLoginSocket().
            if (data.id != null && data.id != 0 ){
                vista.successLoginSocket(data, sesion)
            }else{
                vista.errorSocket()
            }

        }catch (e: Exception){
            vista.error()
        }
    }

    override fun Error() {
        // The try keeps an exception thrown by the view from reaching the caller.
        try {
            Log.e("", "error login")
            vista.error()
        } catch (e: Exception) {
            Log.e("", "exception")
        }
    }

    /**
     * Left empty; this presenter does not handle this callback.
     */
    override fun SuccesFull(obj: Any, sesion: String, nameU: String, cat: String) {}

}
