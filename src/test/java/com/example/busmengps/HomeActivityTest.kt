/*
 * Drives HomeActivity under Robolectric against the ServidorRastreo held by ServidorPrueba. It
 * checks the map, the unit pickers, the websocket reconnect, the Room store and the Retrofit
 * interfaces. Each test starts from a logged-in session in the "sesionUser" preferences and an
 * emptied unit table. Most tests then open the screen through abreHome and poll with esperar until
 * replies have been handled on the main looper. Chosen units travel through the "UnidadInfo"
 * preferences, which elegidaAntes seeds and the assertions read back, and the controller kept by
 * abreHome is taken down after each test.
 */
package com.example.busmengps

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.room.Room
import com.example.busmengps.Api.ApiCliente
import com.example.busmengps.Api.Interfaz
import com.example.busmengps.Api.InterfazPruebas
import com.example.busmengps.Api.Local.GpsDatabase
import com.example.busmengps.servidor.ServidorRastreo
import com.example.busmengps.ui.Alertas.AlertaInfoUnidad.AlertaInfoUnidad
import com.example.busmengps.ui.Alertas.AlertaUnidad.AlertaUnidad
import com.example.busmengps.ui.Alertas.AlertaUnidadNew.AlertaUnidadNew
import com.example.busmengps.ui.Alertas.AlertasGenerales.LoadingData
import com.example.busmengps.ui.Authentication.EjemploObservable.Observer
import com.example.busmengps.ui.Opciones.ReporteEventos.ReporteEventosActivity
import com.example.busmengps.ui.Opciones.ReporteLectoras.ReporteLectorasActivity
import com.example.busmengps.ui.Opciones.ReporteViajes.ReporteActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import okhttp3.WebSocket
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import kotlin.concurrent.thread

/** The home screen's jobs, against the tracking-server stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * Read at construction, so ServidorPrueba's server exists before sesionIniciada or any
     * activity runs; the position test moves a unit on it through mover.
     */
    private val servidor = ServidorPrueba.servidor
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every read calls getSharedPreferences again; tests both seed and assert through
     * it.
     */
    private val unidadInfo get() = app.getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE)
    /**
     * Fetched through GpsDatabase.getInstance on each use; every call on it is wrapped in enHilo.
     */
    private val dao get() = GpsDatabase.getInstance(app).unidadesDatabaseDao
    /**
     * One session cookie per test instance, sent as the "sesion" extra; socketsDe filters the
     * server's websockets by it, and the reconnect test expects the screen to replace it.
     */
    private val sesion = ServidorPrueba.sesion()
    /**
     * Null until abreHome builds the screen; in tests that never open it, the ?. chain in
     * cierraLaPantalla does nothing.
     */
    private var controlador: ActivityController<HomeActivity>? = null

    /**
     * Uses commit, not apply, so the values are written before the activity reads them.
     */
    @Before
    fun sesionIniciada() {
        // as LoginActivity leaves them
        app.getSharedPreferences("sesionUser", Context.MODE_PRIVATE).edit().putString("sesionBandera", "1")
            .putString("usuario", ServidorPrueba.USUARIO).putString("fibona", ServidorPrueba.CLAVE).commit()
        // Emptying the unit table keeps units saved as frequent by one test from being offered
        // first in the next.
        enHilo { dao.clear() }
    }

    /**
     * Walks the lifecycle down in order, pause, stop, destroy, so the screen's own teardown runs
     * before the next test starts.
     */
    @After
    fun cierraLaPantalla() {
        controlador?.pause()?.stop()?.destroy()
    }

    @Test
    fun muestraElMapaYSusBotonesAbrenLosReportesConLosTresExtras() {
        val home = abreHome()
        assertEquals(LatLng(20.676667, -103.34750), home.mMap.cameraPosition.target)
        // Each button must start its own report screen with the same three extras abreHome passed
        // in.
        for ((boton, reporte) in listOf(R.id.btnViajes to ReporteActivity::class.java,
                R.id.btnEventos to ReporteEventosActivity::class.java, R.id.btnLectoras to ReporteLectorasActivity::class.java)) {
            home.findViewById<View>(boton).performClick()
            // nextStartedActivity removes the intent it returns, so each round of the loop sees
            // only its own button's launch.
            val intent = shadowOf(home).nextStartedActivity
            assertEquals(reporte.name, intent.component!!.className)
            assertEquals(1, intent.getIntExtra("usuario", 0))
            assertEquals(ServidorPrueba.AUTORIZACION, intent.getStringExtra("BasicAuthorization"))
            assertEquals(sesion, intent.getStringExtra("sesion"))
        }
    }

    @Test
    fun laUnidadElegidaQuedaEnElMapaConSusTresMarcadores() {
        val home = abreHome()
        // Picks the unit by search and confirms with btnDone; BanderaDelayMap is 1 right after,
        // and 0 once three seconds of looper time have passed.
        eligeUnidad(home, "Auto 401").findViewById<View>(R.id.btnDone).performClick()
        assertEquals(1, unidadInfo.getInt("BanderaDelayMap", 2))
        // One unit gives three map markers; the test checks the first of home.markers and of
        // home.markersBase, and all three share the unit's title and position.
        esperar { home.mMap.markers.size == 3 }
        // at its last position in datos.json, running with the ignition on
        assertTrue(home.mMap.markers.all { it.title == "Auto 401" && it.position == LatLng(20.703, -103.393) })
        assertTrue(muestra(home.markers[0], R.drawable.icono_base) && muestra(home.markersBase[0], R.drawable.automovil_base))
        // The picked unit is stored both as a braced item in ArrayItemsSocket and by name in
        // ArrayMarkers.
        assertEquals("{5,Auto 401,30,car}", unidadInfo.getString("ArrayItemsSocket", ""))
        assertEquals("Auto 401", unidadInfo.getString("ArrayMarkers", ""))
        // The default 2 in getInt tells a missing key apart from both 0 and 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(0, unidadInfo.getInt("BanderaDelayMap", 2))
    }

    @Test
    fun unaPosicionNuevaDelServidorMueveLaUnidadYCambiaSusIconos() {
        // Seeds a unit picked earlier, so abreHome places it with no picker involved.
        elegidaAntes("{4,Camión 301,29,truck}", 4, "Camión 301")
        val home = abreHome()
        esperar { home.mMap.markers.size == 3 }
        // placed at once with its icons: parked with the ignition off in datos.json
        assertTrue(muestra(home.markers[0], R.drawable.camion_estacionario) && muestra(home.markersBase[0], R.drawable.camion_estacionario))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // updates released
        // Waits for this session's websocket before moving the unit, so the update has a socket to
        // arrive on.
        esperar { socketsDe(sesion).size == 1 }
        // Moves unit id 4, the one seeded above, to 20.61, -103.30; the base icon changing from
        // camion_estacionario to camion_base shows the update reached the screen.
        servidor.mover(4, 20.61, -103.30, 20.0, true)
        esperar { muestra(home.markersBase[0], R.drawable.camion_base) }
        assertTrue(muestra(home.markers[0], R.drawable.icono_base))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // CarMoveAnim
        val punto = LatLng(20.61, -103.30)
        // After the move animation every marker sits at the new point.
        assertTrue(home.mMap.markers.all { it.position == punto })
        assertEquals(punto, home.mMap.cameraPosition.target) // one unit: the camera follows it
    }

    @Test
    fun alPerderseElSocketLoAvisaYEntraDeNuevoConOtraSesion() {
        val home = abreHome()
        esperar { socketsDe(sesion).size == 1 }
        socketsDe(sesion).single().close(1001, "perdida") // the server drops the connection
        val tarjeta = home.findViewById<View>(R.id.cardDetalleInfo)
        // The info card shows with a "Falla Conexión" text first; then the screen must hold a new
        // session, different from the one passed in, with exactly one websocket under it, and only
        // then hide the card.
        esperar { tarjeta.visibility == View.VISIBLE }
        assertTrue(home.findViewById<TextView>(R.id.txtinfo).text.startsWith("Falla Conexión"))
        esperar { home.sesion != sesion && socketsDe(home.sesion).size == 1 }
        esperar { tarjeta.visibility == View.GONE }
    }

    @Test
    fun lasUnidadesElegidasSeGuardanYSeOfrecenPrimero() {
        val home = abreHome()
        val selector = eligeUnidad(home, "Unidad 101")
        // Picking a unit records it in Room: the row for its vehicle id gets uses "1".
        esperar { enHilo { dao.validarUnidad("860000000000101") }?.uses == "1" }
        selector.dismiss()
        home.findViewById<View>(R.id.btnUnidades).performClick()
        // Waits for a second AlertaUnidadNew, not the dismissed one; before any search its list
        // must hold only the unit saved above.
        esperar { ShadowDialog.getLatestDialog().let { it is AlertaUnidadNew && it !== selector } }
        val otraVez = ShadowDialog.getLatestDialog() as AlertaUnidadNew
        assertEquals(listOf("Unidad 101"), otraVez.dataAdapter!!.data.map { it.name })
    }

    @Test
    fun tocarElMarcadorDeUnaUnidadMuestraSuInformacion() {
        elegidaAntes("{2,Unidad 102,32,bus}", 2, "Unidad 102")
        val home = abreHome()
        esperar { home.mMap.markers.size == 3 }
        // Reads the listener HomeActivity registered from GoogleMap's private
        // onMarkerClickListener field by reflection, then calls it with the unit's first marker as
        // a tap would.
        val alTocar = GoogleMap::class.java.getDeclaredField("onMarkerClickListener").apply { isAccessible = true }
            .get(home.mMap) as GoogleMap.OnMarkerClickListener
        alTocar.onMarkerClick(home.markers[0])
        val info = ShadowDialog.getLatestDialog() as AlertaInfoUnidad
        // The AlertaInfoUnidad dialog shows the unit's title, ignition state and speed as the
        // screen formats them.
        assertEquals("Unidad 102", info.findViewById<TextView>(R.id.tituloUnidad).text)
        assertEquals("Encendido: Si", info.findViewById<TextView>(R.id.EncendidoInfo).text)
        assertEquals("Velocidad: 42.596 km/h", info.findViewById<TextView>(R.id.VelocidadInfo).text)
    }

    @Test
    fun unaBaseDeLaVersion2PasaALa4() {
        // Builds by hand a database at schema version 2 with one unit row, then opens it through
        // Room with the three migrations; reading the row back shows it survives the upgrade.
        app.openOrCreateDatabase("version2.db", Context.MODE_PRIVATE, null).use { bd ->
            bd.execSQL("CREATE TABLE unidad_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, vehicle_id TEXT, vehiculo TEXT, idPosicion INTEGER NOT NULL)")
            bd.execSQL("CREATE TABLE checklist_table (id INTEGER PRIMARY KEY NOT NULL, isexpanded INTEGER NOT NULL DEFAULT 0)")
            bd.execSQL("CREATE TABLE rutas_table (id INTEGER PRIMARY KEY NOT NULL)")
            bd.execSQL("INSERT INTO unidad_table (vehicle_id, vehiculo, idPosicion) VALUES ('860000000000101', 'Unidad 101', 31)")
            // Sets SQLite's user_version, which Room reads as the version to migrate from.
            bd.version = 2
        }
        // built as GpsDatabase.getInstance builds it
        val gps = Room.databaseBuilder(app, GpsDatabase::class.java, "version2.db")
            .addMigrations(GpsDatabase.MIGRATION_1_2, GpsDatabase.MIGRATION_2_3, GpsDatabase.MIGRATION_3_4).build()
        // The database is closed even when the assertion fails, so the file is not left open.
        try {
            assertEquals(listOf("860000000000101"), enHilo { gps.unidadesDatabaseDao.getAll2().map { it.VehicleID } })
        } finally {
            gps.close()
        }
    }

    @Test
    fun lasLlamadasDeclaradasSeArman() {
        val retrofit = ApiCliente.getInstance(app).retrofit
        val api = retrofit.create(Interfaz::class.java)
        // Only getDevices is executed against the server; the other calls are only built, and
        // their requests are checked for method and the groupid query parameter.
        assertEquals(200, api.getDevices("application/json", ServidorPrueba.AUTORIZACION).execute().code())
        assertEquals("POST", api.getDevices2(ServidorPrueba.AUTORIZACION).request().method)
        assertEquals("2", api.searchUnidadesGroups("2").request().url.queryParameter("groupid"))
        assertEquals("POST", retrofit.create(InterfazPruebas::class.java).postJson(hashMapOf<String?, Any?>("a" to 1)).request().method)
    }

    @Test
    fun updateEsSeguroEnUnaInstanciaNuncaIniciada() {
        (HomeActivity() as Observer).update("x")
    }

    /** Opens the home screen as LoginActivity does and waits for its units and groups. */
    private fun abreHome(): HomeActivity {
        // The three extras match those the login and splash tests expect HomeActivity to receive.
        val intent = Intent(app, HomeActivity::class.java).putExtra("usuario", 1)
            .putExtra("BasicAuthorization", ServidorPrueba.AUTORIZACION).putExtra("sesion", sesion)
        // setup runs create, start, resume and visible; the controller is kept for
        // cierraLaPantalla.
        controlador = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        val home = controlador!!.get()
        // Once unidades and grupos are filled, the server's first replies have been handled, so
        // later steps do not race them.
        esperar { home.unidades != null && home.grupos != null }
        return home
    }

    /** A unit picked in an earlier visit: the home screen places it again when its units arrive. */
    private fun elegidaAntes(item: String, id: Int, nombre: String) {
        // Written with commit so HomeActivity finds these keys when it starts and places the unit
        // once its units arrive.
        unidadInfo.edit().putString("ArrayItemsSocket", item).putInt("idUnidad", id).putString("nameUnidad", nombre)
            .putString("infoGrupo", "Ninguno").commit()
    }

    /** Opens the picker, searches the unit by name and taps its row. */
    private fun eligeUnidad(home: HomeActivity, nombre: String): AlertaUnidadNew {
        home.findViewById<View>(R.id.btnUnidades).performClick()
        esperar { ShadowDialog.getLatestDialog() is AlertaUnidadNew }
        val selector = ShadowDialog.getLatestDialog() as AlertaUnidadNew
        selector.findViewById<EditText>(R.id.unidad).setText(nombre)
        // Waits both for the filtered list to hold only the named unit and for row 0 to be laid
        // out, since the click needs a view holder.
        esperar { selector.dataAdapter!!.data.map { it.name } == listOf(nombre) && selector.rv!!.findViewHolderForAdapterPosition(0) != null }
        selector.rv!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return selector
    }

    /**
     * Compares the marker icon's bitmap with the drawable decoded from resources; sameAs is false
     * on any difference in size, config or pixels.
     */
    private fun muestra(marcador: Marker, dibujo: Int) =
        marcador.icon!!.bitmap.sameAs(BitmapFactory.decodeResource(app.resources, dibujo))

    /** Room refuses the main thread. */
    private fun <T> enHilo(accion: () -> T): T {
        var resultado: Result<T>? = null
        // runCatching keeps either the result or the exception from the worker; join waits for it,
        // and getOrThrow rethrows any failure on the test thread so it fails the test.
        thread { resultado = runCatching(accion) }.join()
        return resultado!!.getOrThrow()
    }

    @Test
    fun unNombreConLlaveGuardadoNoRompeLosToquesSiguientes() {
        val home = abreHome()
        // A saved item whose name holds braces; appending a new pick must leave it untouched.
        val guardada = "{9,Bus {X},7,van}"
        unidadInfo.edit().putString("ArrayItems", guardada).commit()
        val selector = eligeUnidad(home, "Unidad 101")
        // The picked unit's braced item is appended right after the saved text.
        assertEquals("$guardada{1,Unidad 101,31,bus}", unidadInfo.getString("ArrayItems", ""))
        selector.findViewById<View>(R.id.btnDone).performClick()
        esperar { home.mMap.markers.size == 3 }
        // the older picker, on the same list
        unidadInfo.edit().putString("ArrayItems", guardada).commit()
        // Builds the older AlertaUnidad picker directly, passing home.unidades for both list
        // arguments, then taps its first row; ArrayItems must again be the saved text plus exactly
        // one new item.
        val picker = AlertaUnidad(home, home.unidades, home.unidades, home, home.mMap, sesion, LoadingData(home))
        picker.show()
        // Idling lets the picker lay out its list so row 0 has a view holder.
        shadowOf(Looper.getMainLooper()).idle()
        picker.rv!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("$guardada{1,Unidad 101,31,bus}", unidadInfo.getString("ArrayItems", ""))
    }

    @Test
    fun sinListaDeFrecuentesLosSelectoresBuscanYSeVacian() {
        val home = abreHome()
        // Both pickers get null in place of a frequent-units list.
        val viejo = AlertaUnidad(home, home.unidades, null, home, home.mMap, sesion, LoadingData(home))
        val nuevo = AlertaUnidadNew(home, home.unidades, null, home.grupos, home, home.mMap, sesion, LoadingData(home), home, home.supportFragmentManager)
        // Each pair holds a dialog and a lambda that reads its adapter's data anew on every call.
        for ((dialogo, datos) in listOf(viejo to { viejo.dataAdapter!!.data }, nuevo to { nuevo.dataAdapter!!.data })) {
            dialogo.show()
            val campo = dialogo.findViewById<EditText>(R.id.unidad)!!
            campo.setText("Unidad 101")
            esperar { datos().map { it.name } == listOf("Unidad 101") }
            // With no frequent list, clearing the field must empty the results at once, with no
            // wait.
            campo.setText("")
            assertEquals(0, datos().size)
        }
    }

    @Test
    fun unaBusquedaVieja_noPisaLaListaRestablecida() {
        val home = abreHome()
        home.findViewById<View>(R.id.btnUnidades).performClick()
        esperar { ShadowDialog.getLatestDialog() is AlertaUnidadNew }
        val selector = ShadowDialog.getLatestDialog() as AlertaUnidadNew
        val campo = selector.findViewById<EditText>(R.id.unidad)
        // Typing and then clearing at once starts a search and restores the list.
        campo.setText("Unidad")
        campo.setText("")
        // The pause and the idle looper give that search's reply time to come back; the list must
        // still equal masvisitadas.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(selector.masvisitadas, selector.dataAdapter!!.data)
    }
}

/**
 * The stand-in's open websockets that were opened with this session cookie. (Counting all of them
 * would not do: Scarlet 0.1.12 sometimes misses a socket's OnConnectionOpened, and such a socket
 * neither stops with its lifecycle nor stays closed.)
 */
fun socketsDe(sesion: String): List<WebSocket> {
    @Suppress("UNCHECKED_CAST")
    val sockets = ServidorRastreo::class.java.getDeclaredField("sockets").apply { isAccessible = true }
        .get(ServidorPrueba.servidor) as Map<WebSocket, Int>
    // Only the map's keys are used; each socket's handshake request is matched on its Cookie
    // header, which carries the session string.
    return sockets.keys.filter { it.request().header("Cookie") == sesion }
}
