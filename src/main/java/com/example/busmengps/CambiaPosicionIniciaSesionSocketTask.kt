package com.example.busmengps

import com.example.busmengps.ui.Authentication.presentador.PresenterSocketN

import java.util.TimerTask

import kotlin.jvm.internal.Ref

/**
 * Timer task that logs in to the socket service with the stored credentials.
 */
internal class CambiaPosicionIniciaSesionSocketTask(private val presenterSocket: Ref.ObjectRef<*>, private val usuario: String,
                              private val pass: String) : TimerTask() {
    /**
     * The Ref element must hold a PresenterSocketN when the timer fires, or the cast throws.
     */
    override fun run() {
        (presenterSocket.element as PresenterSocketN).loadService(usuario, pass, "")
    }

}
