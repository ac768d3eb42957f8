/*
 * Shows one device's events for a period, fetched through PresenterEventos, and sends the user on
 * from that list. onCreate reads the request values from the launching intent, shows the LoadData
 * dialog and asks the presenter to load. The presenter answers through successEventos,
 * errorEventos or error, and each of these dismisses that dialog. On success the list gets an
 * AdapterItemEvents. Tapping a row opens EventosActivity with the stored values plus that event's
 * data. Failures go back to ReporteEventosActivity, and the home button goes to HomeActivity.
 */
package com.example.busmengps.ui.Opciones.Eventos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import com.example.busmengps.HomeActivity
import com.example.busmengps.R
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.Alertas.AlertasGenerales.LoadData
import com.example.busmengps.ui.Opciones.Eventos.Adapter.AdapterItemEvents
import com.example.busmengps.ui.Opciones.Eventos.Interfaz.InterfazEventos
import com.example.busmengps.ui.Opciones.Eventos.Presenter.PresenterEventos
import com.example.busmengps.ui.Opciones.Modelo.Item_Events
import com.example.busmengps.ui.Opciones.ReporteEventos.ReporteEventosActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class EventosVistaActivity : AppCompatActivity(), InterfazEventos.Vista {

    var dialogLogin: LoadData? = null
    var presenterEvents: PresenterEventos? = null
    var authorization: String = ""
    var idDevice: Int = 0
    var typeR: String = ""
    var from: String = ""
    var to: String = ""
    var unidadName: String = ""
    var events: List<Item_Events>? = null
    var adaptador: AdapterItemEvents? = null
    /**
     * onCreate does not read this from the intent, so it is forwarded as 0 unless something else
     * sets it.
     */
    var groupId: Int = 0
    var usuario: Int = 0
    var sesion: String = ""
    var rv: ListView? = null
    private lateinit var listView: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.listview_eventos)
        supportActionBar!!.hide()
        listView = findViewById(R.id.recipe_list_view_evt)
        presenterEvents = PresenterEventos(this, this)
        dialogLogin = LoadData(this)
        dialogLogin!!.show()

        // When extras exist, each of these string keys must be present or the !! throws. Without
        // extras, the empty defaults and device 0 go to the presenter.
        if (intent.extras != null) {
            this.authorization = getIntent().getStringExtra("authorization")!!
            this.idDevice = getIntent().getIntExtra("deviceId", 0)
            this.typeR = getIntent().getStringExtra("type")!!
            this.from = getIntent().getStringExtra("from")!!
            this.to = getIntent().getStringExtra("to")!!
            this.unidadName = getIntent().getStringExtra("unidadName")!!
            usuario = getIntent().getIntExtra("usuario", 0)
            sesion=getIntent().getStringExtra("sesion")!!

        }
        println("Datos Vista Activity " + idDevice + "\n" + typeR + "\n" + from + "\n" + to + "\n" + unidadName)
        // Only starts the request; the list is filled later in successEventos, once the presenter
        // calls back.
        presenterEvents!!.loadEvents(authorization, idDevice, typeR, from, to)

        // Rows exist only after successEventos has set the adapter, so adaptador is already
        // assigned when this runs.
        listView!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            @RequiresApi(26)
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                l: Long
            ) {

                var simpleFormat=SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)

                val itemEv = adaptador!!.getItem(position)
                // Serializing the row with Gson and reading it back yields a typed Item_Events
                // copy of the adapter item.
                var evento = Gson().fromJson(Gson().toJson(adaptador!!.getItem(position)), Item_Events::class.java)
                val calendar: Calendar = Calendar.getInstance()
                val TZ = TimeZone.getTimeZone("UTC")
                val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                df.timeZone = TZ
                var traduccion: String = ""
                // selectIdiom stores its result on the shared idiomaCom object, which is why
                // traduccion is read from there right after this call.
                FuncionesGlobales.getInstance().idiomaCom.selectIdiom(
                    this@EventosVistaActivity,
                    evento.type!!
                )
                traduccion = FuncionesGlobales.getInstance().idiomaCom.traduccion
                // A non-null result is appended after a space, so a translated type T with result
                // R becomes "T R".
                if (evento.attributes!!.result != null) traduccion =
                    traduccion + " " + evento.attributes!!.result
                val intent = Intent(this@EventosVistaActivity, EventosActivity::class.java)
                intent.putExtra("authorization", authorization)
                intent.putExtra("deviceId", evento.deviceId)
                intent.putExtra("from", from)
                intent.putExtra("to", to)
                intent.putExtra("type", typeR)
                intent.putExtra("groupId", groupId)
                // The event's positionId is sent as idEvento and may be null.
                intent.putExtra("idEvento", evento.positionId)
                intent.putExtra("nombreEvento", traduccion)
                intent.putExtra("unidadName", unidadName)
                startActivity(intent)
                // Finishing removes this list from the back stack, so going back from the detail
                // screen does not return here.
                finish()
            }


        })
        var btnHome: FloatingActionButton = findViewById(R.id.home3)
        btnHome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // commit() writes synchronously, so the saved report data is cleared before
                // HomeActivity starts.
                getSharedPreferences("DatosReporte", Context.MODE_PRIVATE).edit().clear().commit()
                val intent = Intent(this@EventosVistaActivity, HomeActivity::class.java)
                intent.putExtra("usuario", usuario)
                intent.putExtra("BasicAuthorization", authorization)
                intent.putExtra("sesion",sesion)
                startActivity(intent)
                finish()
            }

        })
    }


    /**
     * Dismisses the loader, then keeps only events whose positionId is null or non-zero. For
     * example, ids [null, 0, 57] keep the null and 57 entries.
     */
    override fun successEventos(obj: List<Item_Events>) {
        dialogLogin!!.dismiss()
        events = obj
        var listFilter: ArrayList<Item_Events> = ArrayList()

        // Keep events without a position or with a non-zero position
        for (event in events!!) {
            if (event.positionId == null || event.positionId!! != 0) {
                listFilter.add(event)
                println("Diferente null")
            }
        }
        events = listFilter

        println("Lista $events")
        // The adapter is built over the filtered list, so click positions index into that list and
        // not the raw response.
        adaptador = AdapterItemEvents(this, events!!, unidadName)
        listView.adapter = adaptador
    }

    /**
     * Same exit as error(): passes the user, authorization and session back to
     * ReporteEventosActivity and closes this screen.
     */
    override fun errorEventos() {
        dialogLogin!!.dismiss()

        val intent = Intent(this, ReporteEventosActivity::class.java)
        intent.putExtra("usuario",usuario)
        intent.putExtra("BasicAuthorization", authorization)
        intent.putExtra("sesion",sesion)
        startActivity(intent)
        finish()
    }

    /**
     * Takes the same route as errorEventos, so both failure callbacks leave the user on the report
     * screen.
     */
    override fun error() {
        dialogLogin!!.dismiss()

        val intent = Intent(this, ReporteEventosActivity::class.java)
        intent.putExtra("usuario",usuario)
        intent.putExtra("BasicAuthorization", authorization)
        intent.putExtra("sesion",sesion)
        startActivity(intent)
        finish()
    }
}
