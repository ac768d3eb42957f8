/*
 * Builds the socket's request with the session cookie. The URL is the busmengps.servidor system
 * property with its first http turned into ws and api/socket appended, or a fixed default when the
 * property is unset.
 */
package com.example.busmengps

import okhttp3.Request

internal class CambiaPosicionOnCreateSocketProtocol(private val sesion: String) : Function0<Request> {
    override operator fun invoke(): Request {
        return Request.Builder()
                .header("Cookie", sesion)
                .url(System.getProperty("busmengps.servidor")?.replaceFirst("http", "ws")?.plus("api/socket") ?: "wss://tracking.example/api/socket")
                .build()
    }
}
