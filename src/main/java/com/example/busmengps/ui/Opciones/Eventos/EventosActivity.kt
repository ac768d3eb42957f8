/*
 * Shows a map for one unit, either a trip route or the positions of one event, chosen by whether
 * the "type" extra is empty. onCreate reads the intent extras and the "sesionUser" preferences,
 * shows a loading dialog, requests the map asynchronously and starts exactly one presenter. The
 * presenter answers through successRuta or successPosicion, which dismiss the dialog and draw
 * markers, or through errorRuta or error, which only dismiss it. The same "type" test decides
 * where the back and search buttons lead, and the layer button cycles the map type through a
 * counter kept in preferences.
 */
package com.example.busmengps.ui.Opciones.Eventos

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.example.busmengps.R
import com.example.busmengps.ui.Alertas.AlertasGenerales.LoadDataLight
import com.example.busmengps.ui.Authentication.EjemploObservable.Observer
import com.example.busmengps.ui.Opciones.Modelo.Item_posicion
import com.example.busmengps.ui.Opciones.Posiciones.Interfaz.InterfazPosicion
import com.example.busmengps.ui.Opciones.Posiciones.Presenter.PresenterPosicion
import com.example.busmengps.ui.Opciones.ReporteEventos.ReporteEventosActivity
import com.example.busmengps.ui.Opciones.ReporteViajes.ReporteActivity
import com.example.busmengps.ui.Opciones.Rutas.Interfaz.Interfaz_Ruta
import com.example.busmengps.ui.Opciones.Rutas.Modelo.Item_ruta
import com.example.busmengps.ui.Opciones.Rutas.Presenter.Presenter_Ruta
import com.example.busmengps.ui.Opciones.Viajes.ViajesActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class EventosActivity : AppCompatActivity(), Interfaz_Ruta.Vista, InterfazPosicion.Vista, OnMapReadyCallback, Observer {

    /**
     * Assigned only in onMapReady; the success callbacks test isInitialized before touching it.
     */
    lateinit var mMap: GoogleMap
    var marcador: Marker? = null
    var ruta: List<Item_ruta>? = null
    var posicion: List<Item_posicion>? = null
    var presenterRuta: Presenter_Ruta? = null
    var loadData: LoadDataLight? = null
    var presenterPos: PresenterPosicion? = null
    var authorization: String = ""
    var dat = ""
    var from: String = ""
    var to: String = ""
    var usuario:Int = 0
    var sesion = ""
    var idDevice: Int = 0
    var groupId: Int  = 0
    var nombreEvento: String = ""
    var unidadName: String = ""
    /**
     * Read from the "DatosReporteAux" preferences in successRuta and handed back to ViajesActivity
     * by the back button.
     */
    var marcadores:Boolean = true
    /**
     * Empty selects route mode (Presenter_Ruta); any other value selects event mode
     * (PresenterPosicion).
     */
    var type: String = ""
    var idEvento: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eventos_map)
        supportActionBar!!.hide()

        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.mapEventos) as SupportMapFragment
        mapFragment.getMapAsync(this)
        val preferences: SharedPreferences = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        loadData = LoadDataLight(this)
        loadData!!.show()
        // When extras exist, every string extra read here must be present, because each is forced
        // with !!; the int extras fall back to 0.
        if (intent.extras != null) {
            authorization = intent.getStringExtra("authorization")!!
            idDevice = intent.getIntExtra("deviceId",0)
            type = intent.getStringExtra("type")!!
            from = intent.getStringExtra("from")!!
            to = intent.getStringExtra("to")!!
            groupId = intent.getIntExtra("groupId",0)
            idEvento = intent.getIntExtra("idEvento",0)
            nombreEvento = intent.getStringExtra("nombreEvento")!!
            unidadName = intent.getStringExtra("unidadName")!!
        }

        println("Datos Eventos Activity $idDevice\n$type\n$from\n$to\n$unidadName")
        // A missing preference leaves usuario at 0 and sesion empty; both are only passed on to
        // the next screens.
        usuario = preferences.getInt("id",0)
        sesion = preferences.getString("SesionID","")!!

        //Verificar el tipo de solicitud para la ruta
        if (type==""){
            System.out.println("Sistema Type NULL")
            presenterRuta = Presenter_Ruta(this, this)
            presenterRuta!!.loadRuta(authorization,idDevice,from,to)
        }else if (type!=""){
            System.out.println("Sistema Type difernte null")


            System.out.println("ID EVENTO  "+idEvento)
            System.out.println("name evento   "+nombreEvento)
            presenterPos = PresenterPosicion(this, this)

            presenterPos!!.loadPosicion(authorization,idEvento, unidadName, "")
        }



        val floatCapasBoton = findViewById<FloatingActionButton>(R.id.CapasButton)
        // The stored "eMap" value runs 0 to 3; each tap adds one and applies the matching type, so
        // 0→normal, 1→satellite, 2→hybrid, 3→terrain, and the 4 is saved back as 0, making the
        // next tap return to normal.
        floatCapasBoton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val preferences: SharedPreferences = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
                val mapStatus = preferences.getInt("eMap",0)
                val editor = preferences.edit()//Creamos la variable Editor con este metodo
                var mapChange = mapStatus?.plus(1)
                println("valor mapa $mapStatus")

                when(mapChange){
                    1-> mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL)
                    2-> mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE)
                    3-> mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID)
                    4-> mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN)
                }

                // Wrapping at 4 keeps the stored counter within 0 to 3.
                if (mapChange == 4){
                    mapChange = 0
                    editor.putInt("eMap",mapChange)
                }else{
                    editor.putInt("eMap",mapChange!!)
                }
                editor.apply()
            }

        })

        val backButton = findViewById<FloatingActionButton>(R.id.backButton)
        backButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Route mode returns to ViajesActivity with the current marcadores flag; event
                // mode returns to EventosVistaActivity with type "allEvents" and the same date
                // range. finish() removes this screen from the back stack in both cases.
                if (type ==""){
                    val intento = Intent(this@EventosActivity, ViajesActivity::class.java)
                    intento.putExtra("authorization", authorization)
                    intento.putExtra("deviceId",idDevice)
                    intento.putExtra("from", nombreEvento)
                    intento.putExtra("to", unidadName)
                    intento.putExtra("groupId",groupId)
                    intento.putExtra("marcadores", marcadores)
                    intento.putExtra("sesion",sesion)
                    intento.putExtra("usuario",usuario)
                    startActivity(intento)
                    finish()
                }else{
                    val intento = Intent(this@EventosActivity, EventosVistaActivity::class.java)
                    intento.putExtra("authorization", authorization)
                    intento.putExtra("deviceId",idDevice)
                    intento.putExtra("unidadName",unidadName)
                    intento.putExtra("type","allEvents")
                    intento.putExtra("from",from)
                    intento.putExtra("to",to)
                    intento.putExtra("sesion",sesion)
                    intento.putExtra("usuario",usuario)
                    startActivity(intento)
                    finish()
                }

            }

        })

        val searchButton = findViewById<FloatingActionButton>(R.id.SearchButton)
        searchButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (type ==""){
                    // Clearing "DatosReporteAux" also clears the "marcadores" key, so the next
                    // route drawn here falls back to the default of true.
                    val preferencesAux: SharedPreferences = getSharedPreferences("DatosReporteAux", Context.MODE_PRIVATE)
                    preferencesAux.edit().clear().commit()
                    val intento = Intent(this@EventosActivity, ReporteActivity::class.java)
                    intento.putExtra("usuario",usuario)
                    intento.putExtra("BasicAuthorization",authorization)
                    intento.putExtra("sesion",sesion)
                    startActivity(intento)
                    finish()
                }else{
                    val intento = Intent(this@EventosActivity, ReporteEventosActivity::class.java)
                    intento.putExtra("usuario",usuario)
                    intento.putExtra("BasicAuthorization",authorization)
                    intento.putExtra("sesion",sesion)
                    startActivity(intento)
                    finish()
                }

            }

        })

    }

    /**
     * successRuta and successPosicion use mMap, which is lateinit, so data that arrives before this
     * callback waits for the map (getMapAsync) and is drawn after it.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Centrar la camara en Guadalajara
        val guadalajara = LatLng(20.676667, -103.34750)
        mMap.moveCamera(CameraUpdateFactory.newLatLng(guadalajara))
        // These limits hold for route mode; successPosicion raises the minimum to 13.
        mMap.minZoomPreference = 10.0f
        mMap.maxZoomPreference = 20.0f
    }

    /**
     * Observer callback; it only logs the value and keeps the latest one in dat.
     */
    override fun update(checked: String) {
        Log.e("msn", "" + checked)
        dat = checked
    }

    override fun successRuta(obj: List<Item_ruta>) {
        if (!::mMap.isInitialized) return (supportFragmentManager.findFragmentById(R.id.mapEventos) as SupportMapFragment).getMapAsync { successRuta(obj) }
        val preferencesAux: SharedPreferences = getSharedPreferences("DatosReporteAux", Context.MODE_PRIVATE)
        // An absent key gives true, which picks the puntero icon; false picks puntos.
        marcadores= preferencesAux.getBoolean("marcadores",true)
        System.out.println("marcadores $marcadores")
        //quitar alert
        loadData!!.dismiss()
        ruta = obj
        var lastLatLng:LatLng? = null
        val icono:Int
        //Si marcadores es verdadero ejecutar el primer marcador de lo contrario el segundo
        icono = if (marcadores) R.drawable.puntero
        else R.drawable.puntos
        println("Ruta Recibida $ruta")
        var puntosRuta = ArrayList<LatLng>()

        val options = PolylineOptions()
        // First pass: one marker per point, rotated by course and titled with the speed; this
        // loop's options shadows the PolylineOptions declared above.
        for (i in ruta!!) {
            val latitud = i.latitude!!
            val longitud = i.longitude!!
            lastLatLng = LatLng(latitud, longitud)

            val velocidadNudos = i.speed
            val velocidadCalculo = velocidadNudos!! * 1.852
            val doble = "%.4f".format(Locale.US, velocidadCalculo)
            val velocidad = doble.toDouble()
            val options = MarkerOptions().position(lastLatLng).title("Velocidad: $velocidad km/h")
            val rotacion = i.course
            mMap!!.addMarker(options.rotation(rotacion!!.toFloat()).snippet( "").icon(
                BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(icono, "", this))))
        }
        // Second pass collects the points in list order so the polyline follows the track.
        for (i in ruta!!) {
            val latitud = i.latitude!!
            val longitud = i.longitude!!
            lastLatLng = LatLng(latitud, longitud)
            puntosRuta.add(lastLatLng)
        }
        options.addAll(puntosRuta)
        options.width(4F)
        options.color(Color.rgb(0, 0, 255))
        mMap!!.addPolyline(options)
        // The camera centers on the final point, which needs at least one element in the list.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(lastLatLng!!))

    }

    /**
     * No map content is drawn, so the camera stays where onMapReady put it.
     */
    override fun errorRuta() {
        System.out.println("Error al cargar Ruta  ")
        loadData!!.dismiss()
    }

    override fun error() {
        loadData!!.dismiss()
    }


    @Throws(ParseException::class)
    override fun successPosicion(obj: List<Item_posicion>, nombreU:String, cat:String) {
        // Same wait as successRuta: the call is re-issued with the same arguments once the map
        // exists.
        if (!::mMap.isInitialized) return (supportFragmentManager.findFragmentById(R.id.mapEventos) as SupportMapFragment).getMapAsync { successPosicion(obj, nombreU, cat) }
        //quitar alert
        loadData!!.dismiss()
        posicion = obj
        var latitud: Double
        var longitud: Double
        var posicionLatLng:LatLng? = null
        // Elements whose id is 0 are skipped. If all of them are 0, nothing is drawn and neither
        // the camera nor the zoom changes.
        if (posicion!!.any { it.id != 0 }){
            for (i in posicion!!) {
                if (i.id != 0) {

                    //Obtenemos la hora del marcador
                    val fechaSDF = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
                    val calendar = Calendar.getInstance()
                    val tz: TimeZone = calendar.timeZone
                    val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss ")
                    sdf.timeZone = tz
                    // The server time is UTC; sdf shows it with the device's offset in force at
                    // the marker's time (for example 14:30 at −6 h gives 08:30).
                    fechaSDF.timeZone = TimeZone.getTimeZone("UTC")
                    // serverTime must match the millisecond pattern above; otherwise parse throws
                    // the declared ParseException.
                    val date = i.serverTime!!
                    val formateadaval = fechaSDF.parse(date)
                    calendar.time = formateadaval
                    latitud = i.latitude!!
                    longitud = i.longitude!!
                    posicionLatLng = LatLng(latitud, longitud)
                    val velocidadNudos = i.speed
                    val velocidadCalculo = velocidadNudos!! * 1.852
                    val doble = "%.4f".format(Locale.US, velocidadCalculo)
                    val velocidad = doble.toDouble()
                    // Title is the event name, and the snippet holds the local time followed by
                    // the speed in km/h.
                    val options = MarkerOptions().position(posicionLatLng).title(nombreEvento).snippet("${sdf.format(calendar.time)} Velocidad: $velocidad km/h")
                    val rotacion = i.course
                    // marcador ends up holding the last marker added, so only that one gets its
                    // info window opened below.
                    marcador = mMap.addMarker(options.rotation(rotacion!!.toFloat()).icon(
                        BitmapDescriptorFactory.fromBitmap(writeTextOnDrawable(R.drawable.puntero,"", this))))
                }
            }
            //Para centrar la camara con el marcador
            mMap.moveCamera(CameraUpdateFactory.newLatLng(posicionLatLng!!))
            //Para mostrar el infoWindow
            marcador!!.showInfoWindow()
            // A minimum of 13 keeps the event view closer than the route view's minimum of 10.
            mMap.minZoomPreference = 13.0f
            mMap.maxZoomPreference = 20.0f
        }
    }
    /**
     * Decodes the drawable, copies it into a mutable ARGB_8888 bitmap so a Canvas can draw on it,
     * and writes the text centered in bold black. Text starts at 11 dp and drops to 7 dp when its
     * width reaches the bitmap width minus 4. Both callers pass an empty string, so the returned
     * bitmap looks like the plain icon.
     */
    private fun writeTextOnDrawable(drawableId: Int, text: String, cont: Context): Bitmap {
        val bm = BitmapFactory.decodeResource(cont.resources, drawableId)
            .copy(Bitmap.Config.ARGB_8888, true)
        val tf = Typeface.create("Helvetica", Typeface.BOLD)
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = Color.BLACK
        paint.typeface = tf
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = convertToPixels(cont, 11).toFloat()
        val textRect = Rect()
        paint.getTextBounds(text, 0, text.length, textRect)
        val canvas = Canvas(bm)

        //If the text is bigger than the canvas , reduce the font size
        if (textRect.width() >= canvas.width - 4) //the padding on either sides is considered as 4, so as to appropriately fit in the text
            paint.textSize = convertToPixels(cont, 7).toFloat() //Scaling needs to be used for different dpi's
        //Calculate the positions
        val xPos = canvas.width / 2 - 2 //-2 is for regulating the x position offset

        //"- ((paint.descent() + paint.ascent()) / 2)" is the distance from the baseline to the center.
        val yPos = (canvas.height / 2 - (paint.descent() + paint.ascent()) / 2 - 15).toFloat()
        canvas.drawText(text, xPos.toFloat() - 2, yPos, paint)
        return bm
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and rounding to the nearest
     * integer through +0.5 and truncation; 11 dp at density 1.5 gives 16.5 + 0.5 = 17, and at 2.75
     * gives 30.25 + 0.5 = 30.75 → 30.
     */
    fun convertToPixels(context: Context, nDP: Int): Int {
        val conversionScale = context.resources.displayMetrics.density
        return (nDP * conversionScale + 0.5f).toInt()
    }

}
