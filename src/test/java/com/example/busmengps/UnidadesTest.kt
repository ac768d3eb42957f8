/*
 * Fetches the device list over HTTP from ServidorPrueba.servidor with its authorization header and
 * passes the raw body to Unidades as the "unidades" extra. It then checks that the manifest
 * resolves the activity and that, after setup, its layout holds unidadesSelDato.
 */
package com.example.busmengps

import android.content.Intent
import com.example.busmengps.ui.Opciones.Unidades.Unidades
import okhttp3.OkHttpClient
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UnidadesTest {

    @Test
    fun unidadesEstaEnElManifiestoYAbreConSuLayout() {
        // the units as the stand-in lists them
        val peticion = okhttp3.Request.Builder().url(ServidorPrueba.servidor.url() + "api/devices")
            .header("Authorization", ServidorPrueba.AUTORIZACION).build()
        // execute() blocks on the test thread, and use closes the response once the body is read.
        val lista = OkHttpClient().newCall(peticion).execute().use { it.body!!.string() }
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, Unidades::class.java).putExtra("unidades", lista)
        // Gives null when no manifest entry matches the explicit intent, so this fails before the
        // activity is built.
        assertNotNull(app.packageManager.resolveActivity(intent, 0))
        val unidades = Robolectric.buildActivity(Unidades::class.java, intent).setup().get()
        assertNotNull(unidades.findViewById(R.id.unidadesSelDato))
    }
}
