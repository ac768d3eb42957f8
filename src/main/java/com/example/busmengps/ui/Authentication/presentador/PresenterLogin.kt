/*
 * Runs the login screen's server calls and routes each reply to the view. Each load method builds
 * a Retrofit service through ApiCliente and hands the call to responseLoad, passing this presenter
 * as the Request callback, so replies come back through Succes or Error. tipo is shared state: it
 * is set before a request and read when the reply arrives, so the last request sent decides how
 * Succes handles a reply. Succes acts only when tipo is 1.
 */
package com.example.busmengps.ui.Authentication.presentador

import android.app.Activity
import android.content.Context
import android.util.Log
import com.andrognito.flashbar.Flashbar
import com.example.busmengps.Api.ApiCliente
import com.example.busmengps.Api.Interfaz
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.Api.LoadResponses.Modelo.responseLoad
import com.example.busmengps.R
import com.example.busmengps.api_websockets.ApiSocket
import com.example.busmengps.ui.Authentication.interfaz.InterfazLogin
import com.example.busmengps.ui.Authentication.modelo.ItemUser
import com.google.gson.Gson

class PresenterLogin(vista: InterfazLogin.Vista, context: Context )
    : InterfazLogin.Presenter, Request {

    // 1 = user login request, 2 = company validation request
    var tipo = 0
    var vista : InterfazLogin.Vista
    val context : Context
    /**
     * Assigned in init, so the !! uses below cannot hit null after construction.
     */
    var responseWS: responseLoad? = null
    /**
     * Declared lateinit but assigned in init, so it is ready before any method runs.
     */
    lateinit var socketApi: ApiSocket

    init {
        this.vista         = vista
        this.context       = context
        this.responseWS    = responseLoad(this.context)
        this.socketApi = ApiSocket()
    }

    override fun loadService(usuario: String, clave: String, empresa: String ) {
        // Set before sending so that Succes decodes the reply as an ItemUser; empresa is not sent,
        // only usuario and clave.
        tipo = 1
        val interfaz = ApiCliente.getInstance(context).retrofit.create(
                Interfaz::class.java,
            )
            responseWS!!.loadService(
                this,
                interfaz.validarusuario2(usuario,clave)
            )

    }

    override fun loadSocket( sesion: String) {
        // Passes the session string to ApiSocket.
        socketApi.apiSocket(sesion)
    }

    override fun loadDevices(usuario: Int, basicAuth: String) {
        val interfaz = ApiCliente.getInstance(context).retrofit.create(
                Interfaz::class.java
            )
            // Leaves tipo unchanged and uses responseLoad.loadDevice, so this reply does not go
            // through the tipo switch in Succes.
            responseWS!!.loadDevice(this,interfaz.searchDevices(basicAuth,usuario))

    }

    override fun loadServiceEmpresa( idempresa: String) {
        // Succes has no case for 2, so a successful reply to this request does not reach the view.
        tipo = 2
        val interfaz = ApiCliente.getInstance(context).retrofit.create(Interfaz::class.java)
        responseWS!!.loadService(
            this,
            interfaz.validarempresa( idempresa)
        )
    }

    override fun Succes(obj: Any, sesion: String) {
        println("SESION OJO $sesion")
        when (tipo){
            1-> try {
                // Turning obj into JSON and back maps whatever object responseLoad produced onto
                // ItemUser; if the shape does not match, the exception goes to the catch and the
                // view gets error().
                val data =  Gson().fromJson( Gson().toJson(obj), ItemUser::class.java )
                println("VALOR DE DATA NOMBRE   $data")

                // A missing id or an id of 0 counts as a rejected login, so id 0 calls
                // errorLogin() and id 17 calls successLogin().
                if (data.id != null && data.id != 0 ){
                    println("SUCCESS LOGIN  ")
                    vista.successLogin(data,sesion)
                }else{
                    println("ERRor ID    ")
                    vista.errorLogin()
                }

            }catch (e: Exception){
                println("CATCH ERROR $e")
                vista.error()
            }
        }
    }

    override fun showMensaje(a: Activity, m: String) {

        // Shows the message at the top of the given Activity for 4000 ms, using the primary color.
        val myFlashBar: Flashbar = Flashbar.Builder(a)
            .gravity(Flashbar.Gravity.TOP)
            .duration(4000)
            .message(m)
            .backgroundColorRes(R.color.colorPrimary)
            .showIcon()
            .build()
        myFlashBar.show()
    }

    override fun Error() {
        try {
            // The try keeps an exception thrown by the view from going back into responseLoad.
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
