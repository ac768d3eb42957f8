package com.example.busmengps

import com.example.busmengps.ui.Authentication.presentador.PresenterSocketN

import java.util.TimerTask

import kotlin.jvm.internal.Ref

/**
 * On timer, logs in to the socket service; the Ref element must be a PresenterSocketN.
 */
internal class IniciaSesionSocketTask(private val presenterSocket: Ref.ObjectRef<*>, private val usuario: String,
                      private val pass: String) : TimerTask() {
    override fun run() {
        (presenterSocket.element as PresenterSocketN).loadService(usuario, pass, "")
    }

}
