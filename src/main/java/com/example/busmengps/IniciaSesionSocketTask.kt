/*
 * A timer task that holds a socket presenter and the credentials captured when it is built.
 */
package com.example.busmengps

import com.example.busmengps.ui.Authentication.presentador.PresenterSocketN

import java.util.TimerTask

/**
 * On timer, logs in to the socket service.
 */
internal class IniciaSesionSocketTask(private val presenterSocket: PresenterSocketN, private val usuario: String,
                      private val pass: String) : TimerTask() {
    /**
     * Passes the stored user and password with an empty third argument, and the same call is
     * repeated every time the timer fires.
     */
    override fun run() {
        presenterSocket.loadService(usuario, pass, "")
    }

}
