package com.example.busmengps.api_websockets

import com.example.busmengps.ui.Sockets.modelo.position_Item
import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.ws.Receive
import io.reactivex.Flowable

/**
 * The websocket's streams (Scarlet service), and the contract of the socket presenter.
 */
interface InterfazSocket {
    @Receive
    fun observeEvents(): Flowable<WebSocket.Event>

    @Receive
    fun observeText(): Flowable<String>

    interface vista

    interface presenter {
        fun succesSocket(obj: position_Item)
    }
}
