/*
 * Runs HomeActivity under Robolectric with a second user's session. It feeds websocket events to
 * SocketNewEventConsumer and runs ActualizaPosicionRunnable directly, then checks marker
 * positions, icons and the info card. abreHome only builds the screen; each test sets it up
 * itself, mostly through conAuto401EnElMapa, which first saves Auto 401 as the chosen unit. Events
 * are handed over on another thread, and the main looper is then advanced so marker moves finish
 * before the assertions. Icons are compared pixel by pixel with drawable resources.
 */
package com.example.busmengps

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.example.busmengps.ui.BaseMain.Modelo.ModeloBaseDeDatos.Item_Position
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.gson.Gson
import com.tinder.scarlet.Message
import com.tinder.scarlet.ShutdownReason
import com.tinder.scarlet.WebSocket
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.IOException
import java.time.Duration
import java.util.Locale

/**
 * The rules under the live map: how SocketNewEventConsumer reads the websocket's events, and which
 * icons ActualizaPosicionRunnable gives a unit. The screen's own socket belongs to the operator,
 * who does not see Auto 401 (group 2), so only the events given here touch that unit.
 */
@RunWith(RobolectricTestRunner::class)
class SocketYIconosTest {

    /**
     * Read when the test is built, so the server is running before any screen builds a client.
     */
    private val servidor = ServidorPrueba.servidor
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Getters rather than stored values, so each use reads the preferences of the current test's
     * application.
     */
    private val unidadInfo get() = app.getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE)
    private val sesionUser get() = app.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
    private val destino = LatLng(20.75, -103.45)
    private lateinit var controlador: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity

    @Before
    fun abreHome() {
        // commit() writes at once, so the flag is in place before the screen reads it;
        // conLaSesionCerradaNoSeAplica later sets it to "0".
        sesionUser.edit().putString("sesionBandera", "1").commit()
        val intent = Intent(app, HomeActivity::class.java).putExtra("usuario", 1)
            .putExtra("BasicAuthorization", ServidorPrueba.AUTORIZACION).putExtra("sesion", sesionDelOperador())
        // Only built here, not set up: each test runs setup itself, some after writing the
        // preferences the screen reads when it starts.
        controlador = Robolectric.buildActivity(HomeActivity::class.java, intent)
        home = controlador.get()
    }

    @After
    fun cierraLaPantalla() {
        // Every test sets the screen up, so it can always go through pause, stop and destroy here.
        controlador.pause().stop().destroy()
    }

    // ---- SocketNewEventConsumer: messages

    @Test
    fun unMensajeMueveSoloLasUnidadesDelMapa() {
        conAuto401EnElMapa()
        // Unidad 101 is not on the map and comes last: it must not move Auto 401
        recibe(mensaje(posicion(5, destino, 10.0, true), posicion(1, LatLng(20.0, -103.0), 10.0, true)))
        // All three markers end at destino, so each one follows unit 5 and none took unit 1's
        // later point.
        assertEquals(3, home.mMap.markers.size)
        assertTrue(home.mMap.markers.all { it.position == destino })
    }

    @Test
    fun conLaSesionCerradaNoSeAplica() {
        conAuto401EnElMapa()
        val antes = home.mMap.markers.map { it.position }
        // The flag is changed after setup, so the test shows it is checked for each message and
        // not only at start.
        sesionUser.edit().putString("sesionBandera", "0").commit()
        recibe(mensaje(posicion(5, destino, 10.0, true)))
        assertEquals(antes, home.mMap.markers.map { it.position })
    }

    @Test
    fun mientrasSeColocanLasUnidadesNoSeAplica() {
        conAuto401EnElMapa()
        val antes = home.mMap.markers.map { it.position }
        // While BanderaDelayMap is 1, a message must leave every marker where it was.
        unidadInfo.edit().putInt("BanderaDelayMap", 1).commit()
        recibe(mensaje(posicion(5, destino, 10.0, true)))
        assertEquals(antes, home.mMap.markers.map { it.position })
    }

    // ---- SocketNewEventConsumer: connection lost

    @Test
    fun unaFallaDeConexionAvisaQueEsperaInternet() {
        controlador.setup()
        // A failed connection must fill the info card's two texts and make the card visible.
        recibe(WebSocket.Event.OnConnectionFailed(IOException("sin red")))
        assertAviso("Falla Internet Socket", "Esperando Conexion a Internet")
    }

    @Test
    fun unCierreAvisaQueReconecta() {
        controlador.setup()
        recibe(WebSocket.Event.OnConnectionClosed(ShutdownReason(1001, "cerrado")))
        assertAviso("Falla Conexión Closed Socket", "Reconectando...")
    }

    @Test
    fun unCierreEnCursoAvisaQueReconecta() {
        controlador.setup()
        recibe(WebSocket.Event.OnConnectionClosing(ShutdownReason(1001, "cerrando")))
        assertAviso("Falla Conexión Closing Socket", "Reconectando...")
    }

    // ---- ActualizaPosicionRunnable: icons (marker, base marker)

    @Test
    fun paradaYApagadaMuestraElIconoEstacionadoDeSuCategoria() {
        conAuto401EnElMapa()
        val esperados = mapOf(
            "car" to R.drawable.automovil_estacionario, "truck" to R.drawable.camion_estacionario,
            "van" to R.drawable.van_estacionario, "bus" to R.drawable.autobus_estacionario,
            "pickup" to R.drawable.pickup_estacionario, "offroad" to R.drawable.todo_terreno_estacionaria,
            "default" to R.drawable.predeterminado_estacionario)
        // Each category is applied in turn to the same two markers, so each pass also shows the
        // icons moved off the previous category's drawable.
        for ((categoria, estacionado) in esperados) {
            actualiza(categoria, 0.0, false)
            assertTrue(categoria, muestra(home.markers[0], estacionado) && muestra(home.markersBase[0], estacionado))
        }
    }

    @Test
    fun sinCategoriaParadaYApagadaMuestraElAutoSobreLaBasePredeterminada() {
        conAuto401EnElMapa()
        // An empty category splits: the moving marker takes the car's parked icon, while the base
        // takes the default parked one.
        actualiza("", 0.0, false)
        assertTrue(muestra(home.markers[0], R.drawable.automovil_estacionario))
        assertTrue(muestra(home.markersBase[0], R.drawable.predeterminado_estacionario))
    }

    @Test
    fun paradaConElMotorEncendidoMuestraLaBaseDeSuCategoria() {
        conAuto401EnElMapa()
        val esperados = mapOf(
            "car" to R.drawable.automovil_base, "truck" to R.drawable.camion_base, "van" to R.drawable.van_base,
            "bus" to R.drawable.autobus_base, "pickup" to R.drawable.pickup_base, "offroad" to R.drawable.todo_terreno_base,
            "default" to R.drawable.predeterminado_base, "" to R.drawable.predeterminado_base)
        // At speed 0 with ignition on, the moving marker shows icono_base for every category; the
        // empty category falls back to the default base.
        for ((categoria, base) in esperados) {
            actualiza(categoria, 0.0, true)
            assertTrue(categoria, muestra(home.markers[0], R.drawable.icono_base) && muestra(home.markersBase[0], base))
        }
    }

    @Test
    fun enMarchaMuestraLaBaseAunqueElMotorParezcaApagado() {
        conAuto401EnElMapa()
        // Speed 12 with ignition off still gives the base icons, so speed above 0 is enough.
        actualiza("van", 12.0, false)
        assertTrue(muestra(home.markers[0], R.drawable.icono_base))
        assertTrue(muestra(home.markersBase[0], R.drawable.van_base))
    }

    @Test
    fun sinIconosDeSuCategoriaOSinEncendidoQuedanLosDeOmision() {
        conAuto401EnElMapa()
        // A category with no icons of its own falls back to icono_base and the default base.
        actualiza("motorcycle", 0.0, false)
        assertTrue(muestra(home.markers[0], R.drawable.icono_base) && muestra(home.markersBase[0], R.drawable.predeterminado_base))
        // The van base is shown first, so the next update, whose attributes have no ignition key,
        // must visibly switch back to the defaults.
        actualiza("van", 12.0, true)
        // Map plus a pair replaces the existing attributes entry, so the JSON carries an empty
        // attributes object.
        val sinEncendido = mapOf("positions" to listOf(posicion(5, destino, 0.0, true) + ("attributes" to emptyMap<String, Any>())))
        ActualizaPosicionRunnable(home, home, Gson().fromJson(Gson().toJson(sinEncendido), Item_Position::class.java),
            5, "Auto 401", "car", false).run()
        assertTrue(muestra(home.markers[0], R.drawable.icono_base) && muestra(home.markersBase[0], R.drawable.predeterminado_base))
    }

    @Test
    fun conElIdiomaDelEquipoEnEspañolTambienSeActualiza() {
        conAuto401EnElMapa()
        val idioma = Locale.getDefault()
        // The update must also work in a Spanish locale, where numbers are written differently.
        // The finally block restores the locale even if the update throws, so later tests are
        // unaffected.
        Locale.setDefault(Locale("es", "ES"))
        try {
            actualiza("van", 12.0, true)
        } finally {
            Locale.setDefault(idioma)
        }
        assertTrue(muestra(home.markersBase[0], R.drawable.van_base))
    }

    @Test
    fun unaUnidadSinMarcadoresNoTocaLosDeOtra() {
        conAuto401EnElMapa()
        val antes = home.mMap.markers.map { it.position }
        // Unit 7 has no markers. Its update must not move any of Auto 401's markers, even after a
        // second of looper time.
        val item = Gson().fromJson(Gson().toJson(mapOf("positions" to listOf(posicion(7, destino, 10.0, true)))), Item_Position::class.java)
        ActualizaPosicionRunnable(home, home, item, 7, "Unidad sin marcadores", "car", false).run()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(antes, home.mMap.markers.map { it.position })
        // Auto 401's base marker is expected to show automovil_base after unit 7's update.
        assertTrue(muestra(home.markersBase[0], R.drawable.automovil_base))
    }

    /** Auto 401 chosen earlier: placed when the units arrive, updates released afterwards. */
    private fun conAuto401EnElMapa() {
        // Setup reads the saved selection, so it is written first; commit() makes it visible at
        // once.
        unidadInfo.edit().putString("ArrayItemsSocket", "{5,Auto 401,30,car}").putInt("idUnidad", 5)
            .putString("nameUnidad", "Auto 401").putString("infoGrupo", "Ninguno").commit()
        controlador.setup()
        // Three markers mean Auto 401 is placed. The extra 3 seconds of looper time let work
        // delayed after placing run before the test goes on.
        esperar { home.mMap.markers.size == 3 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    /** As the socket's thread hands it over, then the markers' move (CarMoveAnim) is let run. */
    private fun recibe(evento: WebSocket.Event) {
        // accept runs off the main thread, as it would for a socket event. join ensures the call
        // has returned before the looper is advanced.
        val hilo = Thread { SocketNewEventConsumer(home).accept(evento) }
        hilo.start()
        hilo.join()
        // One second of looper time lets the marker move and any UI work posted by accept finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * speed and ignition choose the icons, while deviceTime is fixed, so only the fields under
     * test vary.
     */
    private fun posicion(deviceId: Int, punto: LatLng, speed: Double, ignition: Boolean) = mapOf(
        "deviceId" to deviceId, "latitude" to punto.latitude, "longitude" to punto.longitude, "speed" to speed,
        "deviceTime" to "2025-06-10T18:00:00.000+00:00", "attributes" to mapOf("ignition" to ignition))

    /**
     * Puts the positions in one JSON text frame under "positions", the shape Item_Position is read
     * from.
     */
    private fun mensaje(vararg posiciones: Map<String, Any>) =
        WebSocket.Event.OnMessageReceived(Message.Text(Gson().toJson(mapOf("positions" to posiciones))))

    /** Runs the runnable as HomeActivity.actualizaPosicion does, for Auto 401 shown with the given category. */
    private fun actualiza(categoria: String, speed: Double, ignition: Boolean) {
        // Writing the map to JSON and reading it back with Gson gives an Item_Position as the app
        // would parse it.
        val item = Gson().fromJson(Gson().toJson(mapOf("positions" to listOf(posicion(5, destino, speed, ignition)))), Item_Position::class.java)
        // run() is called on the test thread, which Robolectric treats as the main thread, so its
        // marker changes apply at once.
        ActualizaPosicionRunnable(home, home, item, 5, "Auto 401", categoria, false).run()
    }

    private fun assertAviso(info: String, detalle: String) {
        assertEquals(info, home.findViewById<TextView>(R.id.txtinfo).text)
        assertEquals(detalle, home.findViewById<TextView>(R.id.textscroll).text)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.cardDetalleInfo).visibility)
    }

    /**
     * Bitmap.sameAs compares size, configuration and every pixel, so the icon must come from
     * exactly that resource.
     */
    private fun muestra(marcador: Marker, dibujo: Int) =
        marcador.icon!!.bitmap.sameAs(BitmapFactory.decodeResource(app.resources, dibujo))

    /**
     * Logs in as a second user and returns its session cookie; !! fails the test if the login
     * answer has none.
     */
    private fun sesionDelOperador(): String {
        val peticion = Request.Builder().url(servidor.url() + "api/session")
            .post(FormBody.Builder().add("email", "operador@example.com").add("password", "operador123").build()).build()
        OkHttpClient().newCall(peticion).execute().use { return it.header("Set-Cookie")!! }
    }
}
