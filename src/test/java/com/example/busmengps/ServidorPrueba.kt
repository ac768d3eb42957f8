package com.example.busmengps

import com.example.busmengps.servidor.ServidorRastreo
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The tracking-server stand-in, started once on a free port of 127.0.0.1, with the app pointed at
 * it (busmengps.servidor) before any client is built.
 */
object ServidorPrueba {
    const val USUARIO = "admin@example.com"
    const val CLAVE = "admin123"
    const val AUTORIZACION = "Basic YWRtaW5AZXhhbXBsZS5jb206YWRtaW4xMjM="

    val servidor: ServidorRastreo by lazy {
        ServidorRastreo().apply {
            start()
            System.setProperty("busmengps.servidor", url())
        }
    }

    /** Logs in as the admin and gives the session cookie, as LoginActivity would keep it. */
    fun sesion(): String {
        val peticion = Request.Builder().url(servidor.url() + "api/session")
            .post(FormBody.Builder().add("email", USUARIO).add("password", CLAVE).build()).build()
        OkHttpClient().newCall(peticion).execute().use { return it.header("Set-Cookie")!! }
    }
}
