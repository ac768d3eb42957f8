/*
 * Shows the readers returned for one group, device and date range, with the query arriving as
 * intent extras. onCreate shows a loading dialog and requests the data at once. A Timer retries
 * the request every 20 s, and a 60 s fallback is posted on the main-thread handler. All three
 * paths share lectoras and bandera: a non-empty list or bandera 1 stops retries, and an empty list
 * at 60 s saves the query and switches to ReporteLectorasActivity. The callbacks either fill the
 * list or only end the dialog and the timer.
 */
package com.example.busmengps.ui.Opciones.Lectoras

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.example.busmengps.R
import com.example.busmengps.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.example.busmengps.ui.Alertas.AlertasGenerales.LoadData
import com.example.busmengps.ui.Alertas.AlertasGenerales.Presenter.PresenterGral
import com.example.busmengps.ui.Opciones.Lectoras.Adapter.AdapterItemsLectoras
import com.example.busmengps.ui.Opciones.Lectoras.Interfaz.InterfazLectoras
import com.example.busmengps.ui.Opciones.Lectoras.Presenter.PresenterLectoras
import com.example.busmengps.ui.Opciones.Modelo.Item_Lectoras_Json
import com.example.busmengps.ui.Opciones.ReporteLectoras.ReporteLectorasActivity

import java.util.Timer
import java.util.TimerTask

class LectorasActivity : AppCompatActivity(), InterfazLectoras.Vista, InterfazGral.Vista{

    private lateinit var listView: ListView
    var presenterLectoras: PresenterLectoras? = null
    var adaptador: AdapterItemsLectoras? = null
    var lectoras: List<Item_Lectoras_Json>? = null
    var dialogLogin: LoadData? = null
    var titulo: TextView? = null
    /**
     * Starts at 0 and becomes 1 on a successful load or when the fallback fires; once it is 1, the
     * timer and hiloAuxiliar send no more requests even if lectoras is still empty.
     */
    var bandera = 0
    var presenterAlert: PresenterGral? = null
    var usuario = 0
    var idgrupo = ""
    var deviceid = ""
    var FechaInicio = ""
    var FechaFin = ""
    var deviceBandera = ""
    var auten = ""
    var sesion = ""
    var timerComprobar: Timer? = null
    /**
     * Created with the activity, so it uses the main looper, and its posted blocks may touch views
     * and the dialog.
     */
    val handler = Handler()
    /**
     * The timer starts at 0 with a 20 s interval, so it sends loads at 0, 20 and 40 s before this
     * deadline is reached.
     */
    val ESPERA_LECTORAS: Long = 60000 // milisegundos
    val INTERVALO_REINTENTO: Long = 20000 // milisegundos

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.adapter_lectoras)
        supportActionBar!!.hide()
        presenterAlert = PresenterGral(this, this)
        listView  = findViewById<ListView>(R.id.recipe_list_view_Lectoras)
        titulo =findViewById<TextView>(R.id.tituloLectoras)
        presenterLectoras = PresenterLectoras(this, this)
        dialogLogin = LoadData(this)
        dialogLogin!!.show()
        timerComprobar = Timer()

        if (intent.extras != null) {
            // When extras exist, each of these string keys must be present, because the non-null
            // assertions throw on a missing one; only usuario falls back to 0.
            idgrupo = intent.getStringExtra("idgrupo")!!
            deviceid = intent.getStringExtra("deviceid")!!
            FechaInicio = intent.getStringExtra("FechaInicio")!!
            FechaFin = intent.getStringExtra("FechaFin")!!
            usuario = intent.getIntExtra("usuario", 0)
            auten = intent.getStringExtra("BasicAuthorization")!!
            sesion = intent.getStringExtra("sesion")!!
            titulo!!.text = "Fecha Inicio " + FechaInicio + " \n Fecha Fin " + FechaFin
        }

        // Si no llegaron lectoras a tiempo, guarda los datos y vuelve al reporte
        handler.postDelayed({
            dialogLogin!!.dismiss()

            if (lectoras == null || lectoras!!.isEmpty()) {
                presenterAlert!!.showMensaje(this, "Servidor no responde")

                val spref = getSharedPreferences("DatosReporteTemp", MODE_PRIVATE)
                val spref2 = getSharedPreferences("DatosReporte", MODE_PRIVATE)
                println("grupoVal " + idgrupo)
                val editor2 = spref2.edit()
                // idgrupo must be a numeric string here, since toInt throws otherwise; the group
                // goes as an int to DatosReporte, and the full query, with Dato set to true, goes
                // to DatosReporteTemp.
                editor2.putInt("grupoVal", idgrupo.toInt())
                val editor = spref.edit()
                editor.putString("idgrupo", idgrupo)
                editor.putString("deviceid", deviceid)
                editor.putString("FechaInicio", FechaInicio)
                editor.putString("FechaFin", FechaFin)
                editor.putInt("usuario", usuario)
                editor.putString("BasicAuthorization", auten)
                editor.putString("sesion", sesion)
                editor.putBoolean("Dato", true)
                editor.apply()
                editor2.apply()
                // Setting the flag stops the timer task from sending more loads; the timer itself
                // is cancelled in onDestroy.
                bandera = 1
                // The report screen receives only usuario, BasicAuthorization and sesion as
                // extras; the rest of the query travels through the preferences saved above.
                val intent = Intent(this, ReporteLectorasActivity::class.java)
                intent.putExtra("usuario",usuario)
                intent.putExtra("BasicAuthorization",auten)
                intent.putExtra("sesion",sesion)
                startActivity(intent)
                finish()
            }

        }, ESPERA_LECTORAS)
        presenterLectoras!!.loadLectoras(idgrupo, deviceid, FechaInicio, FechaFin)

        // The first run has zero delay, so together with the call above two loads go out at start.
        // Later retries come every 20 s until data arrives, any callback cancels the timer or the
        // screen is destroyed.
        timerComprobar!!.scheduleAtFixedRate(object : TimerTask() {
            // Runs on the Timer's own background thread, not the main thread, and reads lectoras
            // and bandera there.
            override fun run() {
                println("TIMER COMPROBAR ")

                if (lectoras == null || lectoras!!.isEmpty()) {
                    if (bandera == 0){
                        presenterLectoras!!.loadLectoras(idgrupo, deviceid, FechaInicio, FechaFin)

                    }
                }
            }
        }, 0, INTERVALO_REINTENTO)

        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        }
        val back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener {
            val intent = Intent(this, ReporteLectorasActivity::class.java)
            intent.putExtra("usuario",usuario)
            intent.putExtra("BasicAuthorization",auten)
            intent.putExtra("sesion",sesion)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Retries on the main handler: each run sends one load and reposts itself 20 s later, so the
     * chain ends only when data arrives, bandera turns 1 or onDestroy clears the handler.
     */
    fun hiloAuxiliar() {

        handler.postDelayed({

            println("HILO AUXILIAR")

            if (lectoras == null || lectoras!!.isEmpty()) {

                if (bandera == 0) {
                    presenterLectoras!!.loadLectoras(
                        idgrupo,
                        deviceid,
                        FechaInicio,
                        FechaFin
                    )
                    hiloAuxiliar()
                }
            }

        }, INTERVALO_REINTENTO)
    }
    override fun successLectoras(obj: List<Item_Lectoras_Json>) {
        // Both fields are set even when obj is empty; in that case retries stop and the 60 s
        // fallback still sends the user to the report screen.
        bandera = 1
        dialogLogin!!.dismiss()
        println("objeto Lectoras " + obj)
        lectoras = obj
        adaptador = AdapterItemsLectoras(this, lectoras!!)
        listView.adapter = adaptador
        timerComprobar!!.cancel()
    }

    /**
     * Sets neither bandera nor lectoras, but cancelling the timer ends the retries, so the 60 s
     * fallback is what leaves this screen.
     */
    override fun errorLectoras() {
        dialogLogin!!.dismiss()

        println("ERROR DAtos Viajes " + lectoras)
        timerComprobar!!.cancel()
    }

    /**
     * Like errorLectoras, these callbacks store no data and leave the decision to the 60 s check.
     */
    override fun error() {
        dialogLogin!!.dismiss()
        timerComprobar!!.cancel()
    }

    override fun success() {
        dialogLogin!!.dismiss()
        timerComprobar!!.cancel()
    }

    /**
     * Leaving the screen, by back, home or the 60 s fallback, ends the pending check and the retries.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Passing null drops every block posted to this handler; calling cancel again on a timer
        // that a callback already cancelled has no further effect.
        handler.removeCallbacksAndMessages(null)
        timerComprobar!!.cancel()
    }


}
