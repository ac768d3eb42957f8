/*
 * Fetches notifications for a company and segment through a Retrofit service and reports the
 * result to the view. The presenter passes itself as the Request callback to a shared responseLoad
 * object, which runs the call and calls back Succes or Error. Succes converts the reply into
 * Item_notificaciones through Gson before it picks which view method to call.
 */
package com.example.busmengps.ui.Alertas.Notificaciones.Presenter

import android.app.Activity
import android.content.Context
import android.util.Log

import com.andrognito.flashbar.Flashbar
import com.example.busmengps.Api.ApiCliente
import com.example.busmengps.Api.Interfaz
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.Api.LoadResponses.Modelo.responseLoad
import com.example.busmengps.R
import com.example.busmengps.ui.Alertas.Notificaciones.Interfaz.InterfazNotificaciones
import com.example.busmengps.ui.Alertas.Notificaciones.Modelo.Item_notificaciones
import com.google.gson.Gson

class PresenterNotificaciones(var vista: InterfazNotificaciones.Vista, val context: Context) :

    InterfazNotificaciones.Presenter, Request {
    var responseWS: responseLoad? = null

    init {
        // Set once at construction, so loadService can use it with !! without a null check.
        responseWS = responseLoad(context)
    }
    override fun loadService(empresa:String,segmento:String) {
        val getResponses= ApiCliente.getInstance(context).retrofit.create(Interfaz::class.java)
        // Passes this presenter as the callback, so the reply arrives in Succes or Error below.
        responseWS!!.loadService(this, getResponses.infonotificaciones(empresa,segmento))
    }
    override fun showMensaje(a: Activity, m: String) {
        // Shows the message at the top of the given activity for 4000 ms on the primary color.
        val flashbar = Flashbar.Builder(a)
            .gravity(Flashbar.Gravity.TOP)
            .duration(4000)
            .message(m)
            .backgroundColorRes(R.color.colorPrimary)
            .showIcon()
            .build()
        flashbar!!.show()
    }
    override fun Succes(obj: Any, sesion: String) {
        try{
            val gson= Gson()
            // Writing the object to JSON and reading it back turns whatever the service returned
            // into the typed model.
            val jsonString = gson.toJson(obj)
            val data = gson.fromJson(jsonString, Item_notificaciones::class.java)
              // Si hay datos mostramos las notificaciones
            if(data.datos!!.size>0) {

                // An empty list goes to errorNotificacion instead; a null datos throws and the
                // catch reports it to the view as an error.
                vista.successNotificacion(data)
            }else{
                vista.errorNotificacion()
            }

        }catch (e:Exception){
            vista.error()
        }
    }

    override fun Error() {
        try{
            Log.e("","error login")
            vista.error()
        }catch (e:Exception){
        }

    }

    /**
     * Left empty, so this presenter does nothing on this callback.
     */
    override fun SuccesFull(obj: Any, sesion: String, nameU: String, cat: String) {

    }
}
