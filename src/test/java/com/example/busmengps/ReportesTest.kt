/*
 * Drives the report screens end to end under Robolectric against the server that ServidorPrueba
 * starts. A report screen is opened with a real login session, a unit and a period are picked in
 * its dialogs, and each screen the search starts is rebuilt from the intent it fired, down to the
 * map. AyudaReportes holds the steps the tests share, and its Mediodia rule sets the default time
 * zone around every test. Further tests give the screens refused credentials, early or malformed
 * positions and empty lists, and check trip times across a daylight-saving change.
 */
package com.example.busmengps

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.busmengps.AyudaReportes.abreReporte
import com.example.busmengps.AyudaReportes.elige
import com.example.busmengps.AyudaReportes.mensajes
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.Alertas.AlertaPeriodoReporte.AlertaPeriodoReporte
import com.example.busmengps.ui.Alertas.AlertaUnidadLectoras.AlertaUnidadLectoras
import com.example.busmengps.ui.Alertas.AlertaUnidadReporte.AlertaUnidadReporte
import com.example.busmengps.ui.Opciones.Eventos.EventosActivity
import com.example.busmengps.ui.Opciones.Eventos.EventosVistaActivity
import com.example.busmengps.ui.Opciones.Lectoras.LectorasActivity
import com.example.busmengps.ui.Opciones.Modelo.Item_Viajes
import com.example.busmengps.ui.Opciones.Modelo.Item_posicion
import com.example.busmengps.ui.Opciones.ReporteEventos.ReporteEventosActivity
import com.example.busmengps.ui.Opciones.ReporteLectoras.ReporteLectorasActivity
import com.example.busmengps.ui.Opciones.ReporteViajes.ReporteActivity
import com.example.busmengps.ui.Opciones.Viajes.Adapter.AdapterItemsViajes
import com.example.busmengps.ui.Opciones.Viajes.ViajesActivity
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.TimeZone
import java.util.TimerTask

/** What the report tests share. */
object AyudaReportes {
    /**
     * Sets the default zone so that the local time is about noon and the local date is the UTC
     * date: "today" then holds the stand-in's last hour whatever the hour of the run.
     */
    class Mediodia : ExternalResource() {
        /**
         * Read when the rule is built, and JUnit builds a new test instance for each test. So
         * after() puts back the zone that was in force before this test, including a zone the test
         * body sets itself, as horasDeViajesConElHorarioDeSuFecha does.
         */
        private val antes = TimeZone.getDefault()
        /**
         * The offset is 12 minus the current UTC hour, so it runs from +12 at hour 0 down to -11
         * at hour 23, inside the ±18 hours ZoneOffset accepts. At 20:45 UTC the offset is -8,
         * giving 12:45 local on the same date; at 03:10 UTC it is +9, giving 12:10 local.
         */
        override fun before() =
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - OffsetDateTime.now(ZoneOffset.UTC).hour)))
        override fun after() = TimeZone.setDefault(antes)
    }

    /** A report screen as the home screen opens it. */
    fun <T : Activity> abreReporte(clase: Class<T>): T {
        // The extras are what a report screen is opened with after login: a user number, the Basic
        // header for ServidorPrueba's admin, and a fresh session cookie. Each sesion() call sends
        // its own login request.
        val intent = Intent(RuntimeEnvironment.getApplication(), clase).putExtra("usuario", 1)
            .putExtra("BasicAuthorization", ServidorPrueba.AUTORIZACION).putExtra("sesion", ServidorPrueba.sesion())
        // Robolectric's setup() runs create, start, post-create, resume and visible, so the screen
        // is laid out when it is returned.
        return Robolectric.buildActivity(clase, intent).setup().get()
    }

    /** Opens a picker with a tap and taps its row showing [texto]. */
    fun elige(boton: View, texto: String) {
        // Robolectric's main looper runs posted work only when idled, so this idle lets the dialog
        // and its rows lay out before getLatestDialog is read.
        boton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the rows the RecyclerView has laid out are its children, so the wanted text must be
        // on screen. first throws NoSuchElementException when no row matches, so the test fails at
        // the pick and not later.
        val rv = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv)
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.titulo).text.toString() == texto }.performClick()
        // Idled again so that work posted by the row's click has run before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of the Flashbar messages shown over the screen's layout. */
    fun mensajes(a: Activity): List<String> {
        // Collects texts depth first. EditText and Button are TextView subclasses, so their texts
        // are gathered too, and views of any other kind add nothing.
        fun textos(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { textos(v.getChildAt(it)) }
            else -> emptyList()
        }
        val contenido = a.findViewById<ViewGroup>(android.R.id.content)
        // Child 0 of the content frame is the activity's own layout, so starting at 1 reads only
        // the views added on top of it. If the layout is the only child, the range is empty and so
        // is the result.
        return (1 until contenido.childCount).flatMap { textos(contenido.getChildAt(it)) }
    }
}

@RunWith(RobolectricTestRunner::class)
class ReportesTest {

    @get:Rule
    val mediodia = AyudaReportes.Mediodia()

    /**
     * Builds the map from the intent the list screen fired, so the map sees exactly the extras the
     * app passed.
     */
    private fun abreMapa(intent: Intent): EventosActivity =
        Robolectric.buildActivity(EventosActivity::class.java, intent).setup().get()

    @Test
    fun viajesDeHoyHastaLaRutaEnElMapa() {
        val reporte = abreReporte(ReporteActivity::class.java)
        // elige needs rows to tap, so the test waits until both lists are set before opening
        // either picker.
        esperar { reporte.unidades != null && reporte.periodos != null }
        elige(reporte.findViewById(R.id.ln1), "Unidad 101")
        elige(reporte.findViewById(R.id.ln3), "Hoy")
        reporte.findViewById<View>(R.id.btnSearch).performClick()

        // nextStartedActivity removes the recorded intent as it returns it, so each screen is
        // built once from the intent its predecessor started.
        val viajes = Robolectric.buildActivity(ViajesActivity::class.java, shadowOf(reporte).nextStartedActivity).setup().get()
        val lista = viajes.findViewById<ListView>(R.id.recipe_list_view)
        esperar { lista.adapter != null }
        // The server's data for unit 101 today is expected to hold exactly one trip, and its row
        // is then opened.
        assertEquals(1, lista.adapter.count)
        shadowOf(lista).performItemClick(0)

        val mapa = abreMapa(shadowOf(viajes).nextStartedActivity)
        val ultimo = LatLng(20.7007, -103.3315)
        // The wait covers the camera target as well as the line, so the counts below are read only
        // after the camera has reached the point the test takes as the route's last one.
        esperar { mapa.mMap.polylines.isNotEmpty() && mapa.mMap.cameraPosition.target == ultimo }
        // Four markers and a four-point line are the counts expected for this trip's route.
        assertEquals(4, mapa.mMap.markers.size)
        assertEquals(4, mapa.mMap.polylines[0].points.size)
    }

    @Test
    fun eventosDeHoyHastaLaPosicionEnElMapa() {
        val reporte = abreReporte(ReporteEventosActivity::class.java)
        esperar { reporte.unidades != null && reporte.periodos != null }
        elige(reporte.findViewById(R.id.ln1), "Unidad 101")
        elige(reporte.findViewById(R.id.ln3), "Hoy")
        reporte.findViewById<View>(R.id.btnSearchEvents).performClick()

        val vista = Robolectric.buildActivity(EventosVistaActivity::class.java, shadowOf(reporte).nextStartedActivity).setup().get()
        val lista = vista.findViewById<ListView>(R.id.recipe_list_view_evt)
        esperar { lista.adapter != null }
        // Six events are expected for unit 101 today; the first row opens the map.
        assertEquals(6, lista.adapter.count)
        shadowOf(lista).performItemClick(0)

        val mapa = abreMapa(shadowOf(vista).nextStartedActivity)
        // The wait includes the minimum zoom of 13, so the assertions run once the map has been
        // set up, not just once the marker exists.
        esperar { mapa.marcador != null && mapa.mMap.minZoomPreference == 13f }
        assertEquals("Encendido ON", mapa.marcador!!.title)
        // The camera is expected to sit on that event's own position.
        assertEquals(LatLng(20.6767, -103.3475), mapa.mMap.cameraPosition.target)
    }

    @Test
    fun lectorasDeUnaUnidadDesdeLaMedianoche() {
        val reporte = abreReporte(ReporteLectorasActivity::class.java)
        // Only the unit list is awaited, because this screen takes a start hour instead of a
        // period.
        esperar { reporte.unidades != null }
        elige(reporte.findViewById(R.id.lnRl), "Unidad 101")
        reporte.findViewById<View>(R.id.hora_Ini).performClick()
        val reloj = ShadowDialog.getLatestDialog() as TimePickerDialog
        // 00:00 is set on the clock dialog, and the positive button applies it. Idling the looper
        // lets the dialog's listener reach the screen before the search is pressed.
        reloj.updateTime(0, 0)
        reloj.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        reporte.findViewById<View>(R.id.btnSearchLectoras).performClick()

        val lectoras = Robolectric.buildActivity(LectorasActivity::class.java, shadowOf(reporte).nextStartedActivity).setup().get()
        val lista = lectoras.findViewById<ListView>(R.id.recipe_list_view_Lectoras)
        esperar { lista.adapter != null }
        // The row's view is taken straight from the adapter, so the check does not depend on
        // whether the ListView has laid the row out.
        assertEquals("1 > Unidad 101 - 4", lista.adapter.getView(0, null, lista).findViewById<TextView>(R.id.tituloItemLectora).text)
    }

    @Test
    fun lectorasDejadasAntesDeLosDatosNoReabrenElReporteNiSiguenCargando() {
        // The stand-in answers 400 to a date it cannot read: no readers arrive and no callback
        // stops the retries, as when the network fails.
        val intent = Intent(RuntimeEnvironment.getApplication(), LectorasActivity::class.java)
            .putExtra("idgrupo", "1").putExtra("deviceid", "").putExtra("FechaInicio", "hoy").putExtra("FechaFin", "hoy")
            .putExtra("usuario", 1).putExtra("BasicAuthorization", ServidorPrueba.AUTORIZACION).putExtra("sesion", ServidorPrueba.sesion())
        // The controller is kept so that the screen can later go through pause, stop and destroy.
        val controlador = Robolectric.buildActivity(LectorasActivity::class.java, intent).setup()
        val lectoras = controlador.get()
        // Back is pressed while the data request keeps failing. It must start exactly one screen,
        // and nextStartedActivity also takes that intent off the queue.
        lectoras.findViewById<View>(R.id.back).performClick()
        assertNotNull(shadowOf(lectoras).nextStartedActivity)
        controlador.pause().stop().destroy()
        // Advances the main looper's clock by 61 seconds, so every post delayed by up to that long
        // runs; any of them reopening a screen would appear as a new started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertNull(shadowOf(lectoras).nextStartedActivity)
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled or its
        // thread has ended. So this shows timerComprobar no longer runs tasks; a live timer would
        // take the empty task.
        assertThrows(IllegalStateException::class.java) {
            lectoras.timerComprobar!!.schedule(object : TimerTask() { override fun run() {} }, 0)
        }
    }

    @Test
    fun losSelectoresAbiertosSinListasNoSeRompen() {
        val reporte = abreReporte(ReporteLectorasActivity::class.java)
        // Built with nulls and an empty string, like a picker opened before any list has come in.
        // Typing text and then clearing it runs the filter over nothing, which must leave the
        // adapter empty instead of throwing.
        val unidad = AlertaUnidadReporte(reporte, null, null, reporte, "", TextView(reporte))
        unidad.show()
        unidad.findViewById<EditText>(R.id.unidad).setText("Unidad")
        unidad.findViewById<EditText>(R.id.unidad).setText("")
        assertEquals(0, unidad.dataAdapter!!.itemCount)
        // The same check for the reader screen's unit picker, which takes one more TextView.
        val lectoras = AlertaUnidadLectoras(reporte, null, null, reporte, "", TextView(reporte), TextView(reporte))
        lectoras.show()
        lectoras.findViewById<EditText>(R.id.unidad).setText("Unidad")
        lectoras.findViewById<EditText>(R.id.unidad).setText("")
        assertEquals(0, lectoras.dataAdapter!!.itemCount)
    }

    @Test
    fun lectorasGuardaLosIdsDeTodasLasUnidadesTocadas() {
        val reporte = abreReporte(ReporteLectorasActivity::class.java)
        esperar { reporte.unidades != null }
        reporte.findViewById<View>(R.id.lnRl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val rv = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv)
        // Both taps land on the same open dialog, one after the other, with no idle in between.
        rv.getChildAt(0).performClick()
        rv.getChildAt(1).performClick()
        val guardadas = reporte.getSharedPreferences("UnidadInfoLectoras", Context.MODE_PRIVATE)
        // The stored value lists the ids of both tapped units in tap order, joined by a comma:
        // rows 0 and 1 give "1,2".
        assertEquals("1,2", guardadas.getString("idUnidades", ""))
    }

    @Test
    fun unaBusquedaVieja_noPisaLosPeriodosRestablecidos() {
        val reporte = abreReporte(ReporteActivity::class.java)
        esperar { reporte.periodos != null }
        reporte.findViewById<View>(R.id.ln3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialogo = ShadowDialog.getLatestDialog() as AlertaPeriodoReporte
        dialogo.findViewById<EditText>(R.id.grupo).setText("Hoy")
        // Typing and then clearing starts two filter runs. The sleep lets work on other threads
        // finish in real time, since idling the looper does not advance them, and the idle then
        // delivers what they posted.
        dialogo.findViewById<EditText>(R.id.grupo).setText("")
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // The data must be the full list restored by the clearing, so a "Hoy" run that ends later
        // must not replace it.
        assertEquals(reporte.periodos, dialogo.dataAdapter!!.data)
    }

    /** The extras the trips, events and map screens are opened with, for unit 101 on 1 Jan 2026. */
    private fun extras(clase: Class<*>, autorizacion: String) = Intent(RuntimeEnvironment.getApplication(), clase)
        .putExtra("authorization", autorizacion).putExtra("deviceId", 1).putExtra("type", "allEvents")
        .putExtra("from", "2026-01-01T00:00:00Z").putExtra("to", "2026-01-02T00:00:00Z")
        .putExtra("nombreEvento", "Encendido ON").putExtra("unidadName", "Unidad 101")
        .putExtra("usuario", 1).putExtra("sesion", "")

    /**
     * Opens and fully sets up one of the trip, event or map screens with extras(); only the
     * authorization header differs between calls.
     */
    private fun <T : Activity> abre(clase: Class<T>, autorizacion: String): T =
        Robolectric.buildActivity(clase, extras(clase, autorizacion)).setup().get()

    @Test
    fun unaPeticionRechazadaLlegaALaPantalla() {
        // A Basic header that the server refuses; each screen below is expected to react to the
        // refusal in its own way.
        val rechazada = "Basic eDp5"
        val viajes = abre(ViajesActivity::class.java, rechazada)
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume the one
        // asserted on the next line.
        esperar { shadowOf(viajes).peekNextStartedActivity() != null }
        assertEquals(ReporteActivity::class.java.name, shadowOf(viajes).nextStartedActivity.component!!.className)
        val eventos = abre(EventosVistaActivity::class.java, rechazada)
        esperar { shadowOf(eventos).peekNextStartedActivity() != null }
        assertEquals(ReporteEventosActivity::class.java.name, shadowOf(eventos).nextStartedActivity.component!!.className)
        val mapa = abre(EventosActivity::class.java, rechazada)
        // The map starts no screen, so the test waits for its loading dialog to close instead.
        esperar { !mapa.loadData!!.isShowing }
        // The report screen gets the refused header and an empty session. The expected error text
        // is read through FuncionesGlobales, so the check follows the app's chosen language.
        val reporte = Robolectric.buildActivity(ReporteActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ReporteActivity::class.java)
            .putExtra("usuario", 1).putExtra("BasicAuthorization", rechazada).putExtra("sesion", "")).setup().get()
        esperar { mensajes(reporte).contains(FuncionesGlobales.getInstance().idioma.txt_error) }
    }

    /**
     * Gson fills Item_posicion objects from the JSON array and the result is turned into a List.
     */
    private fun posiciones(json: String) = Gson().fromJson(json, Array<Item_posicion>::class.java).toList()

    @Test
    fun posicionesQueLleganAntesDelMapaSeDibujanCuandoEstaListo() {
        // Only create() runs, so the screen is neither started nor resumed. Positions arrive
        // before the map exists, and the wait for the marker shows they were kept and drawn once
        // the map was ready.
        val mapa = Robolectric.buildActivity(EventosActivity::class.java,
            extras(EventosActivity::class.java, ServidorPrueba.AUTORIZACION)).create().get()
        mapa.successPosicion(posiciones("""[{"id":7,"latitude":20.6767,"longitude":-103.3475,"speed":0.0,"course":0.0,"serverTime":"2026-01-01T12:00:00.000+00:00"}]"""), "Unidad 101", "")
        esperar { mapa.marcador != null }
        assertEquals(LatLng(20.6767, -103.3475), mapa.mMap.cameraPosition.target)
    }

    @Test
    fun posicionesSinIdNoTiranElMapa() {
        val mapa = abre(EventosActivity::class.java, ServidorPrueba.AUTORIZACION)
        esperar { !mapa.loadData!!.isShowing }
        // A position with id 0 must be ignored: the call returns normally and no marker is made.
        mapa.successPosicion(posiciones("""[{"id":0,"latitude":20.6767,"longitude":-103.3475,"speed":0.0,"course":0.0,"serverTime":"2026-01-01T12:00:00.000+00:00"}]"""), "Unidad 101", "")
        assertNull(mapa.marcador)
    }

    @Test
    fun horasDeViajesConElHorarioDeSuFecha() {
        // Mediodia's after() undoes this change. New York is 5 hours behind UTC in winter and 4 in
        // summer, so 17:00 UTC reads 12:00 for the first trip and 13:00 for the second.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        val viajes = listOf(Item_Viajes(1, "Unidad 101", "2026-01-15T17:00:00.000+00:00", "2026-01-15T17:30:00.000+00:00", 1000.0),
            Item_Viajes(1, "Unidad 101", "2026-07-15T17:00:00.000+00:00", "2026-07-15T17:30:00.000+00:00", 1000.0))
        val adaptador = AdapterItemsViajes(RuntimeEnvironment.getApplication(), viajes)
        val texto = { i: Int -> adaptador.getView(i, null, null).findViewById<TextView>(R.id.contenido).text.toString() }
        // A distance of 1000.0 shows as 1.0 Km. The expected text keeps the adapter's spacing
        // exactly, including the space before the second newline.
        assertEquals("Inicio:  15-01-2026 12:00:00\nFin:      15-01-2026 12:30:00 \nDistancia: 1.0 Km", texto(0))
        assertEquals("Inicio:  15-07-2026 13:00:00\nFin:      15-07-2026 13:30:00 \nDistancia: 1.0 Km", texto(1))
    }
}
