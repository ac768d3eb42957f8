/*
 * A timer task that, each time it fires, calls the socket presenter's loadService with the stored
 * user, the password and an empty third argument.
 */
package com.example.busmengps

import com.example.busmengps.ui.Authentication.presentador.PresenterSocketN

import java.util.TimerTask

internal class CambiaPosicionIniciaSesionSocketTask(private val presenterSocket: PresenterSocketN, private val usuario: String,
                              private val pass: String) : TimerTask() {
    override fun run() {
        presenterSocket.loadService(usuario, pass, "")
    }

}
