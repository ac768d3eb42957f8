/*
 * Tests the notification list: AlertaNotificaciones loading from the server into the Realm store,
 * HomeActivity announcing new ones, and the rules of PresenterNotificacionesBd and
 * PresenterNotificaciones. anfitrion gives each test a LoginActivity as host and sets a default
 * Realm configuration on FuncionesGlobales before any store presenter is made. enElServidor is the
 * count the server returns, so list sizes and stored ids are checked against it.
 */
package com.example.busmengps

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.Alertas.Notificaciones.AlertaNotificaciones
import com.example.busmengps.ui.Alertas.Notificaciones.Modelo.Dato
import com.example.busmengps.ui.Alertas.Notificaciones.Presenter.PresenterNotificaciones
import com.example.busmengps.ui.Authentication.views.LoginActivity
import com.example.busmengps.ui.BaseMain.PrenterBd.PresenterNotificacionesBd
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NotificacionesTest {

    /** Started, and the app pointed at it, before any client is built. */
    private val servidor = ServidorPrueba.servidor
    /** The stand-in's notifications (datos.json), all of them for an empty segment. */
    private val enElServidor = 4

    /**
     * Flattens the tree rooted at v: v first, then its children depth first.
     */
    private fun vistas(v: View): List<View> =
        listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { vistas(v.getChildAt(it)) } else emptyList())

    private fun textos(v: View) = vistas(v).filterIsInstance<TextView>().map { it.text.toString() }

    /** A login screen to host the list, with the store HomeActivity would have opened. */
    private fun anfitrion(): LoginActivity {
        val host = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Realm.init must run before a RealmConfiguration is built.
        Realm.init(host)
        FuncionesGlobales.getInstance().dataUser.realmConfig = RealmConfiguration.Builder().build()
        return host
    }

    @Test
    fun laListaCargaGuardaMuestraYBorraLaQueSeToca() {
        val host = anfitrion()
        val lista = AlertaNotificaciones(host, "", "", host.windowManager)
        lista.show()
        // Waiting for the last row's view holder means every row is laid out; the store must then
        // hold ids 1 to 4.
        esperar { lista.rv!!.findViewHolderForAdapterPosition(enElServidor - 1) != null }
        val bd = PresenterNotificacionesBd()
        assertEquals(setOf("1", "2", "3", "4"), bd.getAllNotificacionBd().map { it.id }.toSet())
        val fila = lista.rv!!.findViewHolderForAdapterPosition(0)!!.itemView
        val texto = fila.findViewById<TextView>(R.id.titulo).text.toString()
        assertTrue(bd.getAllNotificacionBd().any { it.notificacion == texto })
        // Tapping a row removes it both from the adapter and from the store, matched here by its
        // title text.
        fila.performClick()
        assertEquals(enElServidor - 1, lista.dataAdapter!!.itemCount)
        assertFalse(bd.getAllNotificacionBd().any { it.notificacion == texto })
    }

    @Test
    fun homeGuardaLasNuevasLasAnunciaYLaAccionAbreLaLista() {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra("usuario", 1).putExtra("BasicAuthorization", ServidorPrueba.AUTORIZACION)
            .putExtra("sesion", ServidorPrueba.sesion())
        // The controller is taken down in finally, so a failed assertion still stops the screen.
        val controlador = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        try {
            val home = controlador.get()
            val contenido = home.findViewById<ViewGroup>(android.R.id.content)
            // the bar with the number of new ones (and the units, so that no reply is left for later)
            esperar { textos(contenido).contains("$enElServidor") && home.unidades != null && home.grupos != null }
            assertEquals(enElServidor, PresenterNotificacionesBd().getZiseNotificacionBd())
            // The bar's action is found by its "TRY" text and must open the list dialog.
            vistas(contenido).filterIsInstance<Button>().single { it.text == "TRY" }.performClick()
            val lista = ShadowDialog.getLatestDialog() as AlertaNotificaciones
            assertTrue(lista.isShowing)
            // its own load finds none new
            val guardadas = lista.dataAdapter!!.data
            esperar { lista.dataAdapter!!.data !== guardadas }
            assertEquals(enElServidor, lista.dataAdapter!!.itemCount)
        } finally {
            controlador.pause().stop().destroy()
        }
    }

    @Test
    fun reglasDelAlmacen_soloSeGuardanLasQueNoEstan() {
        anfitrion()
        val bd = PresenterNotificacionesBd()
        val dos = listOf(Dato("2025-06-10 08:00:00", "1", "Cierre", "general", "aviso"),
            Dato("2025-06-10 12:30:00", "2", "Frenos", "mantenimiento", "recordatorio"))
        // Saves both and returns 2; the second call repeats them with one more and returns 1, so
        // the return counts only ids not stored yet.
        assertEquals(2, bd.guardarNuevasNotificacionesBd(dos))
        assertEquals(1, bd.guardarNuevasNotificacionesBd(dos + Dato("2025-06-10 17:40:00", "4", "Velocidad", "alertas", "alerta")))
        // newest first
        assertEquals(listOf("4", "2", "1"), bd.getAllNotificacionBd().map { it.id })
    }

    @Test
    fun reglasDelAlmacen_verificarDiceSiHayAlgunaGuardada() {
        anfitrion()
        val bd = PresenterNotificacionesBd()
        // False on an empty store, true after a single guardarNotificacionBd.
        assertFalse(bd.verificarNotificacionBd())
        bd.guardarNotificacionBd("1", "general", "Cierre", "aviso", "2025-06-10 08:00:00", "")
        assertTrue(bd.verificarNotificacionBd())
    }

    @Test
    fun reglasDeLaLista_sinNotificacionesOConErrorSeAvisaAlUsuario() {
        val host = anfitrion()
        val lista = AlertaNotificaciones(host, "", "", host.windowManager)
        lista.show()
        esperar { lista.dataAdapter!!.itemCount == enElServidor }
        val contenido = host.findViewById<ViewGroup>(android.R.id.content)
        // A presenter built by hand over the showing list: an empty datos shows the count label
        // ending in ": 0", and Error shows txt_error.
        val presenter = PresenterNotificaciones(lista, host)
        presenter.Succes(mapOf("respuesta" to "correcto", "datos" to emptyList<Any>()), "")
        assertTrue(textos(contenido).contains(FuncionesGlobales.getInstance().idioma.txt_notificaciones + ": 0"))
        presenter.Error()
        assertTrue(textos(contenido).contains(FuncionesGlobales.getInstance().idioma.txt_error))
    }

    @Test
    fun unaRespuestaSinDatosSeAvisaComoError() {
        val host = anfitrion()
        val lista = AlertaNotificaciones(host, "", "", host.windowManager)
        lista.show()
        esperar { lista.dataAdapter!!.itemCount == enElServidor }
        // A reply with respuesta but no datos key ends in txt_error, as a failure does.
        PresenterNotificaciones(lista, host).Succes(mapOf("respuesta" to "correcto"), "")
        val contenido = host.findViewById<ViewGroup>(android.R.id.content)
        assertTrue(textos(contenido).contains(FuncionesGlobales.getInstance().idioma.txt_error))
    }
}
