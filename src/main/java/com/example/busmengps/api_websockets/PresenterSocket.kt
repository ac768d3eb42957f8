/*
 * Connects a socket view and a context to the presenter and Request callback interfaces; each
 * success, full-success, socket-position and error callback has an empty body, so calling one
 * changes no state.
 */
package com.example.busmengps.api_websockets

import android.content.Context
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.ui.Sockets.modelo.position_Item

class PresenterSocket(var vista: InterfazSocket.vista, val context: Context) : InterfazSocket.presenter, Request {
    override fun Succes(obj: Any, sesion: String) {

    }

    override fun SuccesFull(obj: Any, sesion: String, nameU: String, cat: String) {

    }

    /**
     * Unlike the other success callbacks, this one takes a single position_Item and no session
     * string.
     */
    override fun succesSocket(obj: position_Item) {

    }

    override fun Error() {

    }
}
