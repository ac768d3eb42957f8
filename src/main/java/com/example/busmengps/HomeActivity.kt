package com.example.busmengps

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.example.busmengps.Api.Local.GpsDatabase
import com.example.busmengps.Api.Local.room_unidades.UnidadesEntity
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.api_websockets.ApiSocket
import com.example.busmengps.ui.Alertas.AlertaCustomInfoWindow.CustomInfoWindowForGoogleMap
import com.example.busmengps.ui.Alertas.AlertaInfoUnidad.Interfaz.InterfazInfoUnidad
import com.example.busmengps.ui.Alertas.AlertaInfoUnidad.Presenter.PresenterInfoUnidad
import com.example.busmengps.ui.Alertas.AlertaUnidadNew.AlertaUnidadNew
import com.example.busmengps.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.example.busmengps.ui.Alertas.AlertasGenerales.LoadingData
import com.example.busmengps.ui.Alertas.AlertasGenerales.Presenter.PresenterGral
import com.example.busmengps.ui.Alertas.Notificaciones.AlertaNotificaciones
import com.example.busmengps.ui.Alertas.Notificaciones.Interfaz.InterfazNotificaciones
import com.example.busmengps.ui.Alertas.Notificaciones.Modelo.Item_notificaciones
import com.example.busmengps.ui.Alertas.Notificaciones.Presenter.PresenterNotificaciones
import com.example.busmengps.ui.Authentication.EjemploObservable.Observer
import com.example.busmengps.ui.Authentication.interfaz.InterfazSocketN
import com.example.busmengps.ui.Authentication.modelo.Item_UserSocketN
import com.example.busmengps.ui.Authentication.presentador.PresenterSocketN
import com.example.busmengps.ui.BaseMain.Interfaz.InterfazSelectUnidades
import com.example.busmengps.ui.BaseMain.Modelo.ModeloBaseDeDatos.Item_Position
import com.example.busmengps.ui.BaseMain.Modelo.ModeloBaseDeDatos.Position
import com.example.busmengps.ui.BaseMain.PrenterBd.PresenterNotificacionesBd
import com.example.busmengps.ui.Opciones.Grupos.Interfaz.InterfazGrupos
import com.example.busmengps.ui.Opciones.Grupos.Presenter.PresenterGrupo
import com.example.busmengps.ui.Opciones.Modelo.Item_Grupo
import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades
import com.example.busmengps.ui.Opciones.Modelo.Item_posicion
import com.example.busmengps.ui.Opciones.Posiciones.Interfaz.InterfazPosicion
import com.example.busmengps.ui.Opciones.Posiciones.Presenter.PresenterPosicion
import com.example.busmengps.ui.Opciones.ReporteEventos.ReporteEventosActivity
import com.example.busmengps.ui.Opciones.ReporteLectoras.ReporteLectorasActivity
import com.example.busmengps.ui.Opciones.ReporteViajes.ReporteActivity
import com.example.busmengps.ui.Opciones.Unidades.Interfaz.InterfazUnidades
import com.example.busmengps.ui.Opciones.Unidades.Presenter.PresenterUnidad
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson

import io.reactivex.disposables.CompositeDisposable
import io.realm.Realm
import io.realm.RealmConfiguration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Timer
import java.util.TimerTask

/**
 * Home screen: the map with the chosen units (three markers each: icon, base and name), moved live
 * by the websocket, and the entry to the unit picker, the reports and the notifications.
 * Opened with the extras "usuario" (Int), "BasicAuthorization" and "sesion" (the session cookie).
 */
class HomeActivity : AppCompatActivity(), OnMapReadyCallback, Observer, InterfazSocketN.Vista,
    InterfazSelectUnidades, InterfazInfoUnidad.Vista, InterfazUnidades.Vista,
    InterfazGrupos.Vista, InterfazPosicion.Vista, InterfazGral.Vista, InterfazNotificaciones.Vista {

    lateinit var mMap: GoogleMap
    val markers = ArrayList<Marker>()
    val markersBase = ArrayList<Marker>()
    val markersText = ArrayList<Marker>()
    var marcador: Marker? = null
    var marcadorBase: Marker? = null
    var marcadorTexto: Marker? = null
    // Guadalajara until a unit is placed
    var puntoUbicacionActual = LatLng(20.676667, -103.34750)
    var grupoSel = ""
    var idU = 0
    var nombreUnidad = ""
    var category = ""
    var locations: Item_Position? = null
    var dialogload: LoadingData? = null
    var usuario = 0
    var auten = ""
    var sesion = ""
    var unidades: List<Item_Unidades>? = null
    var grupos: List<Item_Grupo>? = null
    var presenterUnidad: PresenterUnidad? = null
    var presenterGrupo: PresenterGrupo? = null
    var presenterPosicion: PresenterPosicion? = null
    var presenterAlert: PresenterGral? = null
    lateinit var presenterSocket: PresenterSocketN
    // Latest position of each unit on the map, by name (the markers' title), shown on a tap
    private val infoUnidades = HashMap<String, PresenterInfoUnidad>()
    private var socketApi: ApiSocket? = null
    private val socketDisposables = CompositeDisposable()
    private val timer by lazy { Timer(true) }
    private var tareaSesion: TimerTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        supportActionBar!!.hide()
        FuncionesGlobales.getInstance().idioma.selectIdiom(this)
        // the notifications store
        Realm.init(this)
        FuncionesGlobales.getInstance().dataUser.realmConfig = RealmConfiguration.Builder().build()

        if (intent.extras != null) {
            usuario = intent.getIntExtra("usuario", 0)
            auten = intent.getStringExtra("BasicAuthorization") ?: ""
            sesion = intent.getStringExtra("sesion") ?: ""
        }
        presenterAlert = PresenterGral(this, this)
        presenterUnidad = PresenterUnidad(this, this)
        presenterGrupo = PresenterGrupo(this, this)
        presenterPosicion = PresenterPosicion(this, this)
        presenterSocket = PresenterSocketN(this, this)
        dialogload = LoadingData(this)

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        findViewById<FloatingActionButton>(R.id.btnUnidades).setOnClickListener { abreUnidades() }
        findViewById<FloatingActionButton>(R.id.btnRecargar).setOnClickListener(OnCreateClickListener(this))
        findViewById<FloatingActionButton>(R.id.btnViajes).setOnClickListener { abreReporte(ReporteActivity::class.java) }
        findViewById<FloatingActionButton>(R.id.btnEventos).setOnClickListener { abreReporte(ReporteEventosActivity::class.java) }
        findViewById<FloatingActionButton>(R.id.btnLectoras).setOnClickListener { abreReporte(ReporteLectorasActivity::class.java) }
        findViewById<FloatingActionButton>(R.id.btnNotificaciones).setOnClickListener {
            AlertaNotificaciones(this, FuncionesGlobales.getInstance().idioma.txt_notificaciones, "", windowManager).show()
        }

        abreSocket(sesion)
        PresenterNotificaciones(this, this).loadService("", "")
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        socketDisposables.dispose()
        socketApi?.cerrar()
        tareaSesion?.cancel()
        super.onDestroy()
    }

    /**
     * The units and groups are asked for once the map exists, since their answer places the units
     * chosen before (UnidadInfo "ArrayItemsSocket").
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap.moveCamera(CameraUpdateFactory.newLatLng(puntoUbicacionActual))
        mMap.setMinZoomPreference(8f)
        mMap.setMaxZoomPreference(20f)
        mMap.setInfoWindowAdapter(CustomInfoWindowForGoogleMap(this))
        mMap.setOnMarkerClickListener { marker ->
            infoUnidades[marker.title]?.showLoad()
            false
        }
        presenterUnidad!!.loadDevices(usuario, auten)
        presenterGrupo!!.loadGrupos(usuario, auten)
    }

    /** Safe on an instance that was never started (LoginActivity registers a bare one). */
    override fun update(checked: String) {
        Log.e("msn", checked)
    }

    private fun abreReporte(reporte: Class<*>) {
        val intent = Intent(this, reporte)
        intent.putExtra("usuario", usuario)
        intent.putExtra("BasicAuthorization", auten)
        intent.putExtra("sesion", sesion)
        startActivity(intent)
        finish()
    }

    /** Opens the picker with the 8 most visited units first; Room is read off the main thread. */
    private fun abreUnidades() {
        if (unidades == null || grupos == null || !::mMap.isInitialized) {
            presenterAlert!!.showMensaje(this, "Cargando unidades...")
            return
        }
        Thread {
            val visitadas = GpsDatabase.getInstance(this).unidadesDatabaseDao.getlas8MasVisitadas()
            val masvisitadas = visitadas.mapNotNull { visitada -> unidades!!.firstOrNull { it.id == visitada.id } }
            runOnUiThread {
                AlertaUnidadNew(this, unidades, masvisitadas, grupos, this, mMap, sesion, dialogload!!, this, supportFragmentManager).show()
            }
        }.start()
    }

    /** Each unit picked in AlertaUnidadNew: counts a visit (validarUnidad, insert, updateVisita). */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onUnidadVisitada(unidad: UnidadesEntity) {
        val dao = GpsDatabase.getInstance(this).unidadesDatabaseDao
        val guardada = dao.validarUnidad(unidad.VehicleID ?: "")
        if (guardada == null) {
            dao.insert(unidad.copy(uses = "1"))
        } else {
            dao.updateVisita((guardada.uses?.toLongOrNull() ?: 0L) + 1, guardada.id.toLong())
        }
    }

    /** Done in AlertaUnidadNew: the picked units (UnidadInfo "ArrayItems") go on the map. */
    override fun selectUnidades(tipo: Int) {
        val prefs = getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE)
        val items = prefs.getString("ArrayItems", "")!!
        if (items == "") return
        grupoSel = prefs.getString("infoGrupo", "")!!
        prefs.edit().putString("ArrayItemsSocket", items).apply()
        colocaUnidades(items)
        Handler().postDelayed(SelectUnidadesTask(prefs.edit()), 3000)
    }

    /** OnCreateClickListener: reloads the units, whose answer places the chosen ones again. */
    fun charger() {
        presenterUnidad!!.loadDevices(usuario, auten)
    }

    /**
     * Clears the map and asks for the last position of each unit in items ("{id,name,positionId,
     * category}..."), taking the positionId from the freshest unit list. Socket updates are held
     * (BanderaDelayMap = 1) until a SelectUnidadesTask or DatosUnidadesInicioTask releases them.
     */
    private fun colocaUnidades(items: String) {
        getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE).edit()
            .putInt("BanderaDelayMap", 1)
            .putString("ArrayMarkers", "")
            .apply()
        mMap.clear()
        markers.clear()
        markersBase.clear()
        markersText.clear()
        infoUnidades.clear()
        findViewById<TextView>(R.id.txtinfo).text = "Grupo Seleccionado"
        findViewById<TextView>(R.id.textscroll).text = grupoSel
        showInfoGrupo()
        for (dato in items.split("{")) {
            if (dato == "") continue
            val campos = dato.replace("}", "").split(",")
            val id = campos[0].toIntOrNull()
            // a piece cut out of a name holding "{" places no unit
            if (id == null || campos.size < 4) continue
            val positionId = unidades?.firstOrNull { it.id == id }?.positionId ?: campos[2].toInt()
            presenterPosicion!!.loadPosicion(auten, positionId, campos[1], campos[3])
        }
    }

    /**
     * Places the unit's three markers at its last position, gives them its icons as a live update
     * does (ActualizaPosicionRunnable) and moves the camera there.
     */
    override fun successPosicion(obj: List<Item_posicion>, nombreUnidad: String, category: String) {
        runOnUiThread {
            for (posicion in obj) {
                if (posicion.id == 0 || posicion.latitude == null || posicion.longitude == null) continue
                val punto = LatLng(posicion.latitude!!, posicion.longitude!!)
                // the default running icons, which stay where the runnable finds none (a category
                // not listed, a stopped unit with no ignition)
                marcador = mMap.addMarker(MarkerOptions().position(punto).title(nombreUnidad)
                    .icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(R.drawable.icono_base, "", this))))
                marcadorBase = mMap.addMarker(MarkerOptions().position(punto).title(nombreUnidad)
                    .icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(R.drawable.predeterminado_base, "", this))))
                marcadorTexto = mMap.addMarker(MarkerOptions().position(punto).title(nombreUnidad)
                    .icon(BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(R.drawable.icono_base_texto, nombreUnidad, this))))
                markers.add(marcador!!)
                markersBase.add(marcadorBase!!)
                markersText.add(marcadorTexto!!)
                val hora = posicion.deviceTime ?: posicion.serverTime
                if (hora != null) {
                    infoUnidades[nombreUnidad] = PresenterInfoUnidad(this, this, nombreUnidad, hora,
                        posicion.attributes?.ignition ?: false, posicion.speed ?: 0.0)
                }
                puntoUbicacionActual = punto
                val prefs = getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE)
                prefs.edit().putString("ArrayMarkers", markers.joinToString(",") { it.title ?: "" }).apply()
                // One unit chosen: the camera follows it (the same test as SocketNewEventConsumer)
                val seguir = prefs.getString("ArrayItemsSocket", "")!!.split("{").size <= 2
                try {
                    // the same fields by name: deviceId, latitude, longitude, speed, deviceTime, attributes
                    val item = Item_Position(listOf(Gson().fromJson(Gson().toJson(posicion), Position::class.java)))
                    ActualizaPosicionRunnable(this, this, item, posicion.deviceId ?: 0, nombreUnidad, category, seguir).run()
                } catch (e: Exception) {
                    println("Error Posicion => $e")
                }
                ActualizaPosicion(this, seguir).centrar(punto)
            }
        }
    }

    /**
     * Called by SocketNewEventConsumer off the main thread: the markers are moved on the UI thread.
     * Returns the message, which the consumer keeps in locations.
     */
    fun actualizaPosicion(item: Item_Position, idUnidad: Int, nombreUnidad: String, cat: String, ctx: Context?, seguir: Boolean): Item_Position {
        runOnUiThread {
            try {
                ActualizaPosicionRunnable(this, ctx, item, idUnidad, nombreUnidad, cat, seguir).run()
                val posicion = item.positions?.lastOrNull { it.deviceId == idUnidad }
                if (posicion?.deviceTime != null) {
                    infoUnidades[nombreUnidad] = PresenterInfoUnidad(this, this, nombreUnidad, posicion.deviceTime!!,
                        posicion.attributes?.ignition ?: false, posicion.speed ?: 0.0)
                }
            } catch (e: Exception) {
                println("Error Posicion => $e")
            }
        }
        return item
    }

    /** Shows the info card; DimissInfoGrupoTask hides it a few seconds later. */
    fun showInfoGrupo() {
        findViewById<CardView>(R.id.cardDetalleInfo).visibility = View.VISIBLE
        timer.schedule(DimissInfoGrupoTask(this), 5000)
    }

    /** Socket lost: logs in again with the stored user ("usuario", "fibona"); successLoginSocket reopens it. */
    fun iniciaSesionSocket() {
        val sesionUser = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        // Closing and Closed come together: one login for both
        tareaSesion?.cancel()
        val tarea = IniciaSesionSocketTask(presenterSocket, sesionUser.getString("usuario", "")!!, sesionUser.getString("fibona", "")!!)
        tareaSesion = tarea
        timer.schedule(tarea, 3000)
    }

    private fun abreSocket(sesion: String) {
        socketDisposables.clear()
        socketApi?.cerrar()
        val socket = ApiSocket()
        socketApi = socket
        socket.apiSocket(sesion)
        socketDisposables.add(socket.observeEvents().subscribe(SocketNewEventConsumer(this)) { e -> println("Error Socket => $e") })
        socketDisposables.add(socket.observeText().subscribe(OnCreateSocketNewLogger) { e -> println("Error Socket => $e") })
    }

    override fun successLoginSocket(obj: Item_UserSocketN, sesion: String) {
        this.sesion = sesion
        abreSocket(sesion)
    }

    /** New notifications are kept and announced; the bar's action opens the list. */
    override fun successNotificacion(item: Item_notificaciones) {
        val nuevas = PresenterNotificacionesBd().guardarNuevasNotificacionesBd(item.datos!!)
        if (nuevas > 0) {
            presenterAlert!!.showNotifyIn(this, FuncionesGlobales.getInstance().idioma.txt_notificaciones, "$nuevas")
        }
    }

    override fun errorNotificacion() {
    }

    override fun errorSocket() {
        runOnUiThread { findViewById<TextView>(R.id.txtinfo).text = "Error de sesión Socket" }
    }

    override fun error() {
        runOnUiThread { findViewById<TextView>(R.id.txtinfo).text = "Error de conexión" }
    }

    override fun successUnidades(obj: List<Item_Unidades>) {
        unidades = obj
        runOnUiThread {
            val prefs = getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE)
            val items = prefs.getString("ArrayItemsSocket", "")!!
            if (items != "" && ::mMap.isInitialized) {
                grupoSel = prefs.getString("infoGrupo", "")!!
                colocaUnidades(items)
                Handler().postDelayed(DatosUnidadesInicioTask(prefs.edit()), 3000)
            }
        }
    }

    override fun errorUnidades() {
        unidades = emptyList()
        runOnUiThread { presenterAlert!!.showMensaje(this, FuncionesGlobales.getInstance().idioma.txt_error) }
    }

    override fun successGrupos(obj: List<Item_Grupo>) {
        grupos = obj
    }

    override fun errorGrupos() {
        grupos = emptyList()
    }

    override fun successInfoUnidad() {
    }

    override fun success() {
    }

    /**
     * A mutable copy of the drawable with text centred on it (the unit's name on icono_base_texto),
     * drawn as EventosActivity draws its markers.
     */
    fun writeTextOnDrawable(drawableId: Int, text: String, context: Context?): Bitmap {
        val cont = context ?: this
        val bm = BitmapFactory.decodeResource(cont.resources, drawableId).copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.BLACK
        paint.typeface = Typeface.create("Helvetica", Typeface.BOLD)
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = convertToPixels(cont, 11).toFloat()
        val textRect = Rect()
        paint.getTextBounds(text, 0, text.length, textRect)
        val canvas = Canvas(bm)
        // a smaller font where the text does not fit within 2 px on each side
        if (textRect.width() >= canvas.width - 4) paint.textSize = convertToPixels(cont, 7).toFloat()
        val yPos = canvas.height / 2 - (paint.descent() + paint.ascent()) / 2 - 15
        canvas.drawText(text, (canvas.width / 2 - 4).toFloat(), yPos, paint)
        return bm
    }

    /** dp to pixels, rounded to nearest. */
    private fun convertToPixels(context: Context, nDP: Int): Int =
        (nDP * context.resources.displayMetrics.density + 0.5f).toInt()
}
