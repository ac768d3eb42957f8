/*
 * Builds a Scarlet websocket service over OkHttp, with the request built by
 * OnCreateSocketNewProtocol for the given session. A LifecycleRegistry controls the connection:
 * apiSocket starts it and cerrar stops it with a shutdown reason. apiSocket must run before
 * observeEvents or observeText, since their socket!! throws while socket is null.
 */
package com.example.busmengps.api_websockets

import com.example.busmengps.OnCreateSocketNewProtocol
import com.example.busmengps.OnCreateSocketNewShutdown
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.lifecycle.LifecycleRegistry
import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import com.tinder.scarlet.websocket.okhttp.request.RequestFactory
import io.reactivex.Flowable
import okhttp3.OkHttpClient

/**
 * Opens the tracking websocket for a session (its cookie goes in the request) and closes it
 * gracefully.
 */
class ApiSocket {

    /**
     * Scarlet keeps the connection open while this registry is Started and closes it once Stopped;
     * each ApiSocket has its own registry.
     */
    private val lifecycle = LifecycleRegistry()
    private var socket: InterfazSocket? = null

    fun apiSocket(sesion: String) {
        val protocolo = OnCreateSocketNewProtocol(sesion)
        socket = Scarlet.Builder()
            .webSocketFactory(OkHttpClient().newWebSocketFactory(object : RequestFactory {
                // Scarlet asks for this request each time it connects, so a reconnect sends the
                // same session again.
                override fun createRequest() = protocolo()
            }))
            .lifecycle(lifecycle)
            .addStreamAdapterFactory(RxJava2StreamAdapterFactory())
            .build()
            .create(InterfazSocket::class.java)
        lifecycle.onNext(Lifecycle.State.Started)
    }

    fun observeEvents(): Flowable<WebSocket.Event> = socket!!.observeEvents()

    fun observeText(): Flowable<String> = socket!!.observeText()

    fun cerrar() {
        lifecycle.onNext(Lifecycle.State.Stopped.WithReason(OnCreateSocketNewShutdown()))
    }
}
