/*
 * Lets the user pick a unit and a reporting period, then opens the event list for that unit over
 * the chosen time range. On creation it clears the "DatosReporte" preferences and asks two
 * presenters to load units and periods, whose callbacks store the lists in fields. The selection
 * dialogs receive those lists, and the search button later reads the chosen ids and names back
 * from "DatosReporte", which this class only reads and clears. tipoPeriodo turns the period id
 * into the fecha1/fecha2 range, which is formatted as UTC text and sent on together with the
 * credentials taken from the launching intent.
 */
package com.example.busmengps.ui.Opciones.ReporteEventos

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.example.busmengps.HomeActivity
import com.example.busmengps.R
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.Alertas.AlertaPeriodoReporte.AlertaPeriodoReporte
import com.example.busmengps.ui.Alertas.AlertaUnidadReporte.AlertaUnidadReporte
import com.example.busmengps.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.example.busmengps.ui.Alertas.AlertasGenerales.Presenter.PresenterGral
import com.example.busmengps.ui.Opciones.Eventos.EventosVistaActivity
import com.example.busmengps.ui.Opciones.Modelo.Item_Periodo
import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades
import com.example.busmengps.ui.Opciones.Periodos.Interfaz.InterfazPeriodos
import com.example.busmengps.ui.Opciones.Periodos.Presenter.PresenterPeriodos
import com.example.busmengps.ui.Opciones.Unidades.Interfaz.InterfazUnidades
import com.example.busmengps.ui.Opciones.Unidades.Presenter.PresenterUnidad
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Implements the three presenter view interfaces, so load results and errors reach this activity
 * through the callback methods near the end of the class.
 */
class ReporteEventosActivity : AppCompatActivity() ,InterfazUnidades.Vista, InterfazPeriodos.Vista,
    InterfazGral.Vista {
    lateinit var unidadS : TextView
    lateinit var PeriodoS : TextView
    var presenterUnidad : PresenterUnidad? = null
    var presenterAlert : PresenterGral? = null
    var presenterPeriodo : PresenterPeriodos? = null
    /**
     * Null until successUnidades runs, and it stays null if errorUnidades is called instead.
     */
    var unidades : List<Item_Unidades>? = null
    var periodos : List<Item_Periodo>? = null
    /**
     * usuario, auten and sesion are copied from the launching intent and forwarded unchanged to
     * both HomeActivity and EventosVistaActivity.
     */
    var usuario = 0
    var auten = ""
    var sesion = ""
    /**
     * Filled from the preferences each time the search button is pressed; 0 means nothing was
     * chosen.
     */
    var periodoId = 0
    var unidadId = 0
    var periodoName = ""
    var unidadName = ""
    /**
     * Start and end of the search range, written only by tipoPeriodo.
     */
    var fecha1: Date? = null
    var fecha2: Date? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reporte_eventos)
        getSupportActionBar()!!.hide()
        var sharedPreferences = getSharedPreferences("DatosReporte", Context.MODE_PRIVATE)
        // Clearing at start drops any unit or period picked on an earlier visit, so the search
        // button cannot act on an old choice.
        sharedPreferences.edit().clear().commit()
        FuncionesGlobales.getInstance().idioma.selectIdiom(this)
        presenterUnidad = PresenterUnidad(this,this)
        presenterPeriodo = PresenterPeriodos(this,this)
        actualizarTextos()
        unidadS = findViewById(R.id.textUnidadtitulo)
        PeriodoS = findViewById(R.id.textPeriodoTitulo)
        presenterAlert = PresenterGral(this,this)



        // Without extras, usuario stays 0 and auten stays empty, and both are still passed to the
        // device load; with extras but a missing string key, the !! throws.
        if (intent.extras != null) {
            usuario = getIntent().getIntExtra("usuario",0)
            auten = getIntent().getStringExtra("BasicAuthorization")!!
            sesion = getIntent().getStringExtra("sesion")!!
        }

        // Each load is started once per creation and never retried here, so a failed load leaves
        // the matching dialog without entries until the activity is created again.
        presenterUnidad!!.loadDevices(usuario, auten)
        presenterPeriodo!!.loadPeriodos()




        findViewById<FloatingActionButton>(R.id.home_events).setOnClickListener {
            // The selection is cleared before leaving so it does not carry over into a later visit
            // to this screen.
            getSharedPreferences("DatosReporte", Context.MODE_PRIVATE).edit().clear().commit()
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("usuario", usuario)
            intent.putExtra("BasicAuthorization", auten)
            intent.putExtra("sesion", sesion)
            startActivity(intent)
            finish()
        }


        findViewById<LinearLayout>(R.id.ln1).setOnClickListener {
            // While units are not loaded, unidades?.toMutableList() gives null, so the dialog can
            // receive null for both lists; otherwise it gets two separate copies.
            var Unidadreporte = AlertaUnidadReporte(this, unidades?.toMutableList(), unidades?.toMutableList(),this,sesion,unidadS)
            val params = WindowManager.LayoutParams()
            // The window's own attributes are copied first so only size and animation change, and
            // they are applied after show().
            params.copyFrom(Unidadreporte.window!!.attributes)
            params.width = LinearLayout.LayoutParams.MATCH_PARENT
            params.height = LinearLayout.LayoutParams.MATCH_PARENT
            params.windowAnimations  = R.style.yourCustomDialogAnimation

            Unidadreporte.show()

            Unidadreporte.window!!.attributes = params


        }
        findViewById<LinearLayout>(R.id.ln3).setOnClickListener {
            // Until the periods arrive, or when their loading failed, the dialog gets an empty list.
            var PeriodoReporte = AlertaPeriodoReporte(this, periodos.orEmpty(), periodos.orEmpty(),this,sesion,PeriodoS)
            val params = WindowManager.LayoutParams()
            params.copyFrom(PeriodoReporte.window!!.attributes)
            params.width = LinearLayout.LayoutParams.MATCH_PARENT
            params.height = LinearLayout.LayoutParams.MATCH_PARENT
            params.windowAnimations  = R.style.yourCustomDialogAnimation
            PeriodoReporte.show()
            PeriodoReporte.window!!.attributes = params
        }


        findViewById<LinearLayout>(R.id.btnSearchEvents).setOnClickListener {
            val sharedPreferences: SharedPreferences = getSharedPreferences("DatosReporte", Context.MODE_PRIVATE)
            val my_edit = sharedPreferences.edit()
            // These keys are never written in this class; 0 and the empty string are the defaults
            // when nothing was stored.
            unidadId = sharedPreferences.getInt("unidadVal",0)
            unidadName= sharedPreferences.getString("unidadName","")!!
            periodoId = sharedPreferences.getInt("periodoVal",0)
            periodoName= sharedPreferences.getString("periodoName","")!!

            if(unidadId != 0 && periodoId != 0)
               {

                   val tz: TimeZone = TimeZone.getTimeZone("UTC")
                   @SuppressLint("SimpleDateFormat") val df: DateFormat =
                       SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'") // Quoted "Z" to indicate UTC, no timezone offset
                   df.setTimeZone(tz)
                   // This sets fecha1 and fecha2 as side effects, and they are read right after.
                   // Period 1 sets neither, so there is no range to search.
                   tipoPeriodo(periodoId)
                   if (fecha1 == null || fecha2 == null) {
                       presenterAlert!!.showMensaje(this,FuncionesGlobales.getInstance().idioma.datosIncompletos)
                       return@setOnClickListener
                   }
                   // Example: on a device at UTC-6, a fecha1 of local midnight on the 10th is
                   // formatted as "...-10T06:00:00Z".
                   var faux = df.format(fecha1)
                   var faux2 = df.format(fecha2)

                   // The selection is cleared only after a complete range was built, so a failed
                   // check keeps the user's choice for another try.
                   my_edit.clear().commit()
                   val intent = Intent(this, EventosVistaActivity::class.java)
                   intent.putExtra("authorization", auten)
                   intent.putExtra("deviceId", unidadId)
                   intent.putExtra("unidadName", unidadName)
                   intent.putExtra("type","allEvents")
                   intent.putExtra("from",faux)
                   intent.putExtra("to",faux2)
                   intent.putExtra("usuario", usuario)
                   intent.putExtra("sesion", sesion)
                   startActivity(intent)
                   // Finishing removes this screen from the back stack, so returning to it needs a
                   // new launch.
                   finish()

               }else{

                 presenterAlert!!.showMensaje(this,FuncionesGlobales.getInstance().idioma.datosIncompletos)

               }


        }



    }

    override fun successUnidades(obj: List<Item_Unidades>) {
        System.out.println("unidades Recibidas Unidades"+obj);
        unidades = obj
    }

    /**
     * Only logs; unidades stays null and no message is shown, unlike errorPeriodos.
     */
    override fun errorUnidades() {
        System.out.println("Error Unidades ");
    }

    override fun successPeriodos(obj: List<Item_Periodo>) {
        periodos = obj
        System.out.println("Periodos  "+periodos);
    }

    override fun errorPeriodos() {
        System.out.println("Error Periodos ");
        presenterAlert!!.showMensaje(this, FuncionesGlobales.getInstance().idioma.txt_error)
    }


    /**
     * Error callback of the general alert interface; it shows the same generic error text as
     * errorPeriodos.
     */
    override fun error() {
        presenterAlert!!.showMensaje(this, FuncionesGlobales.getInstance().idioma.txt_error)
    }


    @SuppressLint("SimpleDateFormat")
    fun tipoPeriodo(periodo:Int):Date? {
        var cal1 = Calendar.getInstance()
        var cal2 = Calendar.getInstance()
        var cal3 = Calendar.getInstance()
        var sdf = SimpleDateFormat("yyyy-MM-dd")
        var date = Date()

        var fechaAct = sdf.format(Date())
        val (year, month, day) = fechaAct.split("-")
        // Calendar months start at 0, hence month - 1; set(year, month, day) keeps the current
        // time of day, and cal3 is only read for DAY_OF_WEEK, where 1 is Sunday and 7 Saturday.
        cal3.set(year.toInt(), month.toInt() - 1, day.toInt())

        when(periodo){
            1->{
                System.out.println("opc 1")
            }
            // Today from local midnight up to now.
            2->{
                System.out.println("opc 2")
                fecha2 = Date()
                cal1.set(Calendar.HOUR_OF_DAY,0)
                cal1.set(Calendar.MINUTE, 0)
                cal1.set(Calendar.SECOND, 0)
                fecha1= cal1.time

            }
            // All of yesterday from 00:00:00 to 23:59:59; the milliseconds keep their current
            // value, but the UTC format drops them.
            3->{
                System.out.println("opc 3")
                cal1.time = date
                cal2.time = date
                cal1.add(Calendar.DATE, -1)
                cal1.set(Calendar.HOUR_OF_DAY,0)
                cal1.set(Calendar.MINUTE, 0)
                cal1.set(Calendar.SECOND, 0)
                fecha1= cal1.time

                cal2.add(Calendar.DATE,-1)
                cal2.set(Calendar.HOUR_OF_DAY,23)
                cal2.set(Calendar.MINUTE, 59)
                cal2.set(Calendar.SECOND, 59)
                fecha2 = cal2.time
            }
            4->{
                //ultima semana
                var dia = cal3[Calendar.DAY_OF_WEEK]
                System.out.println("opc 4 "+dia)
                // Current week starting on Sunday, up to now; on Sunday it starts at today's
                // midnight, otherwise it goes back dia-1 days, e.g. Wednesday (4) goes back 3 days
                // to Sunday.
                if (dia==1){
                    fecha2 = Date()
                    cal1.set(Calendar.HOUR_OF_DAY,0)
                    cal1.set(Calendar.MINUTE, 0)
                    cal1.set(Calendar.SECOND, 0)
                    fecha1= cal1.time
                }else {
                    fecha2 = Date()
                    cal1.time = date
                    cal1.add(Calendar.DATE,-(dia-1))
                    cal1.set(Calendar.HOUR_OF_DAY, 0)
                    cal1.set(Calendar.MINUTE, 0)
                    cal1.set(Calendar.SECOND, 0)
                    fecha1= cal1.time
                }
            }
            5->{
                //semana pasada
                var dia = cal3[Calendar.DAY_OF_WEEK]
                System.out.println("opc 5"+dia)

                // Both branches compute the same full previous Sunday-to-Saturday week: on
                // Wednesday (4) it ends 4 days back on Saturday at 23:59:59 and starts 10 days
                // back on Sunday at 00:00:00; on Sunday (1) it ends yesterday and starts 7 days
                // back.
                if(dia==1)
                {//domingo

                    cal2.time = date
                    cal2.add(Calendar.DATE,-(dia))
                    cal2.set(Calendar.HOUR_OF_DAY,23)
                    cal2.set(Calendar.MINUTE, 59)
                    cal2.set(Calendar.SECOND, 59)
                    fecha2 = cal2.time

                    System.out.println("dia semana $dia")
                    var dia1 = dia+6
                    System.out.println("dia semana $dia1")

                    cal1.time = date
                    cal1.add(Calendar.DATE, -dia1)
                    cal1.set(Calendar.HOUR_OF_DAY,0)
                    cal1.set(Calendar.MINUTE, 0)
                    cal1.set(Calendar.SECOND, 0)
                    fecha1= cal1.time}

                else{

                    cal2.time = date
                    cal2.add(Calendar.DATE,-(dia))
                    cal2.set(Calendar.HOUR_OF_DAY,23)
                    cal2.set(Calendar.MINUTE, 59)
                    cal2.set(Calendar.SECOND, 59)
                    fecha2 = cal2.time

                    System.out.println("dia semana $dia")
                    var dia1 = dia+6
                    System.out.println("dia semana $dia1")

                    cal1.time = date
                    cal1.add(Calendar.DATE, -dia1)
                    cal1.set(Calendar.HOUR_OF_DAY,0)
                    cal1.set(Calendar.MINUTE, 0)
                    cal1.set(Calendar.SECOND, 0)
                    fecha1= cal1.time

                }}
            6->{
                //ultimo mes
                var dia= cal1.get(Calendar.DAY_OF_MONTH)
                System.out.println("opc 6 "+dia)


                cal1.time = date
                cal2.time = date
                cal1.set(Calendar.DAY_OF_MONTH,1)
                cal1.set(Calendar.HOUR_OF_DAY,0)
                cal1.set(Calendar.MINUTE, 0)
                cal1.set(Calendar.SECOND, 0)
                fecha1= cal1.time

                fecha2 = Date()


            }
            7->{
                //mes pasado
                var dia= cal1.get(Calendar.DAY_OF_MONTH)
                System.out.println("opc 7 "+dia)


                cal1.time = date
                cal2.time = date
                // The end is the first of the current month at 00:00:00, the same instant at which
                // option 6 would start.
                cal2.set(Calendar.DAY_OF_MONTH,1)
                cal2.set(Calendar.HOUR_OF_DAY,0)
                cal2.set(Calendar.MINUTE, 0)
                cal2.set(Calendar.SECOND, 0)
                fecha2 = cal2.time

                cal1.set(Calendar.HOUR_OF_DAY,0)
                cal1.set(Calendar.MINUTE, 0)
                cal1.set(Calendar.SECOND, 0)
                // Going back a month before setting day 1 lets Calendar clamp short months
                // harmlessly: on the 31st of March it lands on the 28th or 29th of February, then
                // moves to the 1st of February.
                cal1.add(Calendar.MONTH,-1)
                cal1.set(Calendar.DAY_OF_MONTH,1)
                fecha1= cal1.time

            }
        }

        return cal1.time
    }



    /**
     * Fills the three labels from the language object; it runs after selectIdiom and before
     * unidadS and PeriodoS are assigned, so it looks the views up itself.
     */
    fun actualizarTextos(){
        findViewById<TextView>(R.id.textUnidadtitulo).text =  FuncionesGlobales.getInstance().idioma.unidad
        findViewById<TextView>(R.id.textPeriodoTitulo).text =  FuncionesGlobales.getInstance().idioma.periodo
        findViewById<TextView>(R.id.searchtext).text =  FuncionesGlobales.getInstance().idioma.busca
    }

    override fun success() {
        TODO("not implemented")
    }

}
