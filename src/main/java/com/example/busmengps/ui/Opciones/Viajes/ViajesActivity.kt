/*
 * Shows the trips of one device over a time range and lets the user open one trip's events.
 * onCreate reads the launching intent's extras, shows a loading dialog and asks PresenterViajes to
 * load the trips. The result comes back through this class's InterfazViajes.Vista overrides, and
 * each of them dismisses the dialog. Tapping a row reformats that trip's start and end times and
 * opens EventosActivity. An empty list or any failure goes to ReporteActivity, the floating button
 * goes to HomeActivity, and each of these moves finishes this activity.
 */
package com.example.busmengps.ui.Opciones.Viajes

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import com.example.busmengps.HomeActivity
import com.example.busmengps.R
import com.example.busmengps.ui.Alertas.AlertasGenerales.LoadData
import com.example.busmengps.ui.Opciones.Eventos.EventosActivity
import com.example.busmengps.ui.Opciones.Modelo.Item_Viajes
import com.example.busmengps.ui.Opciones.ReporteViajes.ReporteActivity
import com.example.busmengps.ui.Opciones.Viajes.Adapter.AdapterItemsViajes
import com.example.busmengps.ui.Opciones.Viajes.Interfaz.InterfazViajes
import com.example.busmengps.ui.Opciones.Viajes.Presenter.PresenterViajes
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The session fields are filled once from the intent in onCreate and then copied into every
 * outgoing intent.
 */
class ViajesActivity : AppCompatActivity(), InterfazViajes.Vista {
    private lateinit var listView: ListView
    var dialogLogin: LoadData? = null
    var groupId: Int = 0
    var sesion: String = ""
    var presenterViaje: PresenterViajes? = null
    var authorization: String = ""
    var idDevice: Int = 0
    /**
     * Stays false unless the intent carries extras, because the default of true below only applies
     * when an extras bundle exists.
     */
    var marcadores: Boolean = false
    var type: String = ""
    var from: String = ""
    var to: String = ""
    var usuario: Int = 0
    var trips: List<Item_Viajes>? = null
    /**
     * Set in successViajes, and the row click listener reads the tapped trip through it.
     */
    var adaptador: AdapterItemsViajes? = null

    var rv: ListView? = null

    var typeR: String = ""
    var unidadName: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.listview_viajes)
        supportActionBar!!.hide()
        listView = this.findViewById(R.id.recipe_list_view)
        presenterViaje = PresenterViajes(this, this@ViajesActivity)

        dialogLogin = LoadData(this)
        // Shown before the request starts, so it stays up until one of successViajes, errorViajes
        // or error dismisses it.
        dialogLogin!!.show()

        // When extras exist, the four string extras are forced non-null with !!, so a launch
        // without authorization, from, to or sesion throws NullPointerException.
        if (intent.extras != null) {
            authorization = intent.getStringExtra("authorization")!!
            idDevice = intent.getIntExtra("deviceId", 0)
            from = intent.getStringExtra("from")!!
            to = intent.getStringExtra("to")!!
            groupId = intent.getIntExtra("groupId", 0)
            marcadores = intent.getBooleanExtra("marcadores", true)
            usuario = intent.getIntExtra("usuario", 0)
            sesion = intent.getStringExtra("sesion")!!
        }

        System.out.println("Datos Viajes Activity "+idDevice+"\n"+typeR+"\n"+from+"\n"+to +"\n"+unidadName)


        System.out.println("datos "+from+" to "+to)
        // The from and to strings are passed on exactly as they were received.
        presenterViaje!!.loadViajes(authorization, idDevice, from, to, groupId)

        listView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            @RequiresApi(Build.VERSION_CODES.O)
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Saves marcadores under "DatosReporteAux" for the next screen; apply writes
                // asynchronously.
                val preferences = getSharedPreferences("DatosReporteAux", Context.MODE_PRIVATE)
                val editor = preferences.edit()
                editor.putBoolean("marcadores", marcadores)
                editor.apply()
                System.out.println("clik posicion " + position)
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
                val gson = Gson()
                // Serializing the item to JSON and reading it back turns whatever getItem returns
                // into an Item_Viajes.
                val trip = gson.fromJson(gson.toJson(adaptador!!.getItem(position)), Item_Viajes::class.java)
                // startTime and endTime must match the millisecond pattern above, otherwise parse
                // throws ParseException.
                val parseDate = dateFormat.parse(trip.startTime)
                val parseDate2 = dateFormat.parse(trip.endTime)
                System.out.println("item posicion " + trip.startTime)
                val timeZone = Calendar.getInstance().timeZone
                // Both formats use the device time zone, so the clock digits stay the same: a time
                // part "10:15:30.250" becomes "10:15:30Z", with the milliseconds dropped and a
                // literal Z appended.
                val dateFormat2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                dateFormat2.timeZone = timeZone
                println("fecha formato " + dateFormat2.format(parseDate))
                val intent2 = Intent(this@ViajesActivity, EventosActivity::class.java)
                intent2.putExtra("authorization", authorization)
                intent2.putExtra("deviceId", trip.deviceId)
                intent2.putExtra("from", dateFormat2.format(parseDate))
                intent2.putExtra("to", dateFormat2.format(parseDate2))
                intent2.putExtra("type", "")
                intent2.putExtra("groupId", groupId)
                intent2.putExtra("idEvento", 0)
                // The events screen receives this screen's range start as nombreEvento and its
                // range end as unidadName.
                intent2.putExtra("nombreEvento", from)
                intent2.putExtra("unidadName", to)
                intent2.putExtra("sesion", sesion)
                intent2.putExtra("usuario", usuario)
                startActivity(intent2)
                // Finishing here means Back from the events screen does not come back to this
                // list.
                finish()

            }
        })

        val floatingActionButton = findViewById<FloatingActionButton>(R.id.homel1)
        floatingActionButton.setOnClickListener {
            // Clear SharedPreferences
            getSharedPreferences("DatosReporte", Context.MODE_PRIVATE).edit().clear().commit()

            // Create a new Intent to navigate to HomeActivity
            val intent = Intent(this@ViajesActivity, HomeActivity::class.java)
            intent.putExtra("usuario", usuario)
            // HomeActivity reads the authorization under the key "BasicAuthorization", not
            // "authorization".
            intent.putExtra("BasicAuthorization", authorization)
            intent.putExtra("sesion", sesion)

            // Start HomeActivity and close this one
            startActivity(intent)
            finish()
        }


    }

    /**
     * Binds the list first, then sends the user to ReporteActivity when no trips came back.
     */
    override fun successViajes(obj: List<Item_Viajes>) {
        dialogLogin!!.dismiss()
        System.out.println("objeto Viajes "+obj)
        trips = obj

        adaptador = AdapterItemsViajes(this, obj)
        listView.setAdapter(adaptador)
        System.out.println("size Trips "+ trips!!.size)
        if (trips!!.isEmpty()) {
            val intent = Intent(this, ReporteActivity::class.java)
            intent.putExtra("usuario", usuario)
            intent.putExtra("BasicAuthorization", authorization)
            intent.putExtra("sesion", sesion)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Takes the same route to ReporteActivity as an empty result.
     */
    override fun errorViajes() {
        dialogLogin!!.dismiss()
        System.out.println("ERROR DAtos Viajes "+trips)
        val intent = Intent(this, ReporteActivity::class.java)
        intent.putExtra("usuario", usuario)
        intent.putExtra("BasicAuthorization", authorization)
        intent.putExtra("sesion", sesion)
        startActivity(intent)
        finish()
    }

    /**
     * Same navigation as errorViajes, without logging.
     */
    override fun error() {
        dialogLogin!!.dismiss()
        val intent = Intent(this, ReporteActivity::class.java)
        intent.putExtra("usuario", usuario)
        intent.putExtra("BasicAuthorization", authorization)
        intent.putExtra("sesion", sesion)
        startActivity(intent)
        finish()
    }
}
