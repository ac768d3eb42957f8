/*
 * Lets the user pick a unit or group and a period for a trip report, then opens the trip list for
 * that time range. In onCreate three presenters start loading units, groups and periods; their
 * success callbacks store the lists in fields, and their error callbacks show a message through
 * PresenterGral. Tapping one of three rows opens a full-screen dialog with the matching list and
 * that row's title TextView. The search button reads the chosen ids and names from the
 * "DatosReporte" preferences, and tipoPeriodo turns the period id into the fecha1/fecha2 range.
 * That range goes, formatted in UTC, to ViajesActivity along with the credentials; going home or
 * searching successfully clears the preferences and finishes the activity.
 */
package com.example.busmengps.ui.Opciones.ReporteViajes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox

import com.example.busmengps.HomeActivity
import com.example.busmengps.R
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.Alertas.AlertaGrupoReporte.AlertaGrupoReporte
import com.example.busmengps.ui.Alertas.AlertaPeriodoReporte.AlertaPeriodoReporte
import com.example.busmengps.ui.Alertas.AlertaUnidadReporte.AlertaUnidadReporte
import com.example.busmengps.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.example.busmengps.ui.Alertas.AlertasGenerales.Presenter.PresenterGral
import com.example.busmengps.ui.Opciones.Grupos.Interfaz.InterfazGrupos
import com.example.busmengps.ui.Opciones.Grupos.Presenter.PresenterGrupo
import com.example.busmengps.ui.Opciones.Modelo.Item_Grupo
import com.example.busmengps.ui.Opciones.Modelo.Item_Periodo
import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades
import com.example.busmengps.ui.Opciones.Periodos.Interfaz.InterfazPeriodos
import com.example.busmengps.ui.Opciones.Periodos.Presenter.PresenterPeriodos
import com.example.busmengps.ui.Opciones.Unidades.Interfaz.InterfazUnidades
import com.example.busmengps.ui.Opciones.Unidades.Presenter.PresenterUnidad
import com.example.busmengps.ui.Opciones.Viajes.ViajesActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Acts as the view for four presenters, so the load results and errors for units, groups and
 * periods all arrive as callbacks on this activity.
 */
class ReporteActivity : AppCompatActivity() , InterfazUnidades.Vista, InterfazGrupos.Vista, InterfazPeriodos.Vista,
    InterfazGral.Vista {
    var presenterUnidad : PresenterUnidad? = null
    /**
     * Stays null until successUnidades runs, so a dialog opened before then gets null lists.
     */
    var unidades : List<Item_Unidades>? = null
    var usuario : Int = 0
    var auten : String = ""
    var sesion : String = ""
    var presenterGrupo : PresenterGrupo? = null
    var presenterPeriodo : PresenterPeriodos? = null
    var grupos : List<Item_Grupo>?= null
    var periodos : List<Item_Periodo>? = null
    var presenterAlert : PresenterGral? = null
    /**
     * Filled from the preferences only when search is tapped; zero means nothing was chosen.
     */
    var unidadId : Int = 0
    var groupId : Int = 0
    var periodoId : Int = 0
    var unidadName : String = ""
    var groupName : String = ""
    var periodoName : String = ""
    var day : Date= Date()
    /**
     * Set only by tipoPeriodo, and left null for period 1 or for any id outside 2–7.
     */
    var fecha1 : Date? = null
    var fecha2 : Date? = null
    /**
     * These title views are passed to the dialogs together with the lists.
     */
    lateinit var unidadS : TextView
    lateinit var GrupoS : TextView
    lateinit var PeriodoS : TextView




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reporte)

        supportActionBar!!.hide()

        // Clears the preferences at start, with a synchronous commit, so a selection left over
        // from an earlier visit cannot satisfy the search check.
        getSharedPreferences("DatosReporte", Context.MODE_PRIVATE).edit().clear().commit()

        // This runs before actualizarTextos below, which reads its label strings from the same
        // idioma object.
        FuncionesGlobales.getInstance().idioma.selectIdiom(this)

        presenterUnidad = PresenterUnidad(this, this)
        presenterGrupo = PresenterGrupo(this, this)
        presenterPeriodo = PresenterPeriodos(this, this)
        actualizarTextos()
        unidadS = findViewById(R.id.textUnidadtitulo)
        GrupoS = findViewById(R.id.textGrupotitulo)
        PeriodoS = findViewById(R.id.textPeriodotitulo)

        // Created before any load starts, so the error callbacks always have a presenter to show
        // their message with.
        presenterAlert = PresenterGral(this, this)

        // If no extras arrive, the loads below run with the default usuario 0 and the initial
        // auten.
        if(intent.extras != null){
             usuario = intent.getIntExtra("usuario",0)
             auten = intent.getStringExtra("BasicAuthorization")!!
            sesion = intent.getStringExtra("sesion")!!
        }
        presenterUnidad!!.loadDevices(usuario, auten)

        presenterGrupo!!.loadGrupos(usuario, auten)

        presenterPeriodo!!.loadPeriodos()

        var Home = findViewById<FloatingActionButton>(R.id.home)
        Home.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // Clears the selections before leaving, and passes the same user, authorization
                // and session back to HomeActivity.
                getSharedPreferences("DatosReporte", Context.MODE_PRIVATE).edit().clear().commit()
                var intent = Intent(this@ReporteActivity, HomeActivity::class.java)
                intent.putExtra("usuario",usuario)
                intent.putExtra("BasicAuthorization",auten)
                intent.putExtra("sesion",sesion)
                startActivity(intent)
                finish()
            }

        })

        val ln1 = findViewById<LinearLayout>(R.id.ln1)
        ln1.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Both list arguments are separate mutable copies of unidades; while unidades is
                // null, the safe call passes null for both.
                var reporte = AlertaUnidadReporte(this@ReporteActivity,unidades?.toMutableList(), unidades?.toMutableList(), this@ReporteActivity, sesion, unidadS)
                // Starts from the dialog window's current attributes, so only the size and the
                // animation change; the attributes are applied after show().
                val params = WindowManager.LayoutParams()
                params.copyFrom(reporte.window!!.attributes)
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                params.windowAnimations = R.style.yourCustomDialogAnimation

                reporte.show()
                reporte.getWindow()!!.setAttributes(params)
            }

        })

        val ln2 = findViewById<LinearLayout>(R.id.ln2)
        ln2.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The same grupos reference is passed twice, uncopied, and it is null until
                // successGrupos has run.
                var reporte = AlertaGrupoReporte(this@ReporteActivity,grupos, grupos, this@ReporteActivity, sesion, GrupoS)
                val params = WindowManager.LayoutParams()
                params.copyFrom(reporte.window!!.attributes)
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                params.windowAnimations = R.style.yourCustomDialogAnimation

                reporte.show()
                reporte.getWindow()!!.setAttributes(params)
            }

        })

        val ln3 = findViewById<LinearLayout>(R.id.ln3)
        ln3.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                println("datos $periodos")
                println("datos $PeriodoS")
                // Until successPeriodos has stored the list, or when loading it failed, the dialog
                // gets an empty list.
                var reporte = AlertaPeriodoReporte(this@ReporteActivity,periodos.orEmpty(), periodos.orEmpty(), this@ReporteActivity, sesion, PeriodoS)
                val params = WindowManager.LayoutParams()
                params.copyFrom(reporte.window!!.attributes)
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                params.windowAnimations = R.style.yourCustomDialogAnimation

                reporte.show()
                reporte.getWindow()!!.setAttributes(params)
            }

        })

        val btnSearch = findViewById<LinearLayout>(R.id.btnSearch)
        btnSearch.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val prefs = getSharedPreferences("DatosReporte", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                println("Boton Search  ")
                unidadId = prefs.getInt("unidadVal",0)
                unidadName = prefs.getString("unidadName","")!!
                groupId = prefs.getInt("grupoVal",0)
                groupName = prefs.getString("grupoName","")!!
                periodoId = prefs.getInt("periodoVal",0)
                periodoName = prefs.getString("periodoName","")!!


                // The period must be nonzero, plus either the unit or the group. For example, unit
                // 5, group 0 and period 3 passes, while unit 5 with period 0 shows the
                // incomplete-data message.
                if((unidadId != 0 && periodoId!= 0) || (groupId!= 0 && periodoId!= 0) ) {
                    val serverTime: TimeZone = TimeZone.getTimeZone("UTC")
                    // The 'Z' is a literal character, and the time zone is UTC, so local times are
                    // converted. For example, 00:00:00 local time at UTC−6 becomes "…T06:00:00Z".
                    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                    sdf.timeZone = serverTime
                    // Called only to set fecha1 and fecha2; its return value is not used here.
                    // Period 1 assigns neither, so there is no range to search.
                    tipoPeriodo(periodoId)
                    if (fecha1 == null || fecha2 == null) {
                        presenterAlert!!.showMensaje(this@ReporteActivity, FuncionesGlobales.getInstance().idioma.datosIncompletos)
                        return
                    }
                    val fecha1S = sdf.format(fecha1)
                    val fecha2S = sdf.format(fecha2)

                    println("dato Fecha 1   "+ fecha1S)
                    println("dato Fecha 2   "+ fecha2S)

                    println(" checkbox    "+findViewById<AppCompatCheckBox>(R.id.marcadores).isChecked)
                    // The preferences are cleared only on this success path; a failed check keeps
                    // the selections for the next tap.
                    editor.clear().commit()
                    val intent = Intent(this@ReporteActivity, ViajesActivity::class.java)
                    intent.putExtra("authorization", auten)
                    intent.putExtra("deviceId", unidadId)
                    intent.putExtra("from", fecha1S)
                    intent.putExtra("to", fecha2S)
                    intent.putExtra("groupId", groupId)
                    // Passes the current state of the marcadores checkbox at the moment of the
                    // search.
                    intent.putExtra("marcadores", findViewById<AppCompatCheckBox>(R.id.marcadores).isChecked)
                    intent.putExtra("usuario", usuario)
                    intent.putExtra("sesion", sesion)
                    startActivity(intent)
                    finish()
                }   else{

                    presenterAlert!!.showMensaje(this@ReporteActivity, FuncionesGlobales.getInstance().idioma.datosIncompletos)
                }

            }

        })
    }

    /**
     * Sets fecha1 and fecha2 from the period id and returns calendar's time. For ids 2–7 that
     * value equals fecha1; for other ids it is the current moment, and neither field changes.
     * Milliseconds are never reset, but the formats used here do not print them.
     */
    fun tipoPeriodo(periodo : Int): Date? {
        // calendar builds the start of the range and calendar2 the end, while calendarSemana only
        // supplies today's weekday. All three start at the current moment.
        val calendar = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        val calendarSemana = Calendar.getInstance()
        //Obtencion de la fecha
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date = Date()
        val current = sdf.format(Date())
        //Agrupamiento de año, mes y día
        val dateParts = current.split("-")

        // Calendar months are zero-based
        calendarSemana[dateParts[0].toInt(), dateParts[1].toInt() - 1] = dateParts[2].toInt()
        //Validación en el Case
        when (periodo) {
            1 -> { //Opciones del case
                println("opc 1")
            }

            // Today: from 00:00:00 today to 00:00:00 tomorrow.
            2 -> {
                println("opc 2")
                //fecha 1
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                fecha1 = calendar.time
                //fecha 2
                calendar2[Calendar.HOUR_OF_DAY] = 0
                calendar2[Calendar.MINUTE] = 0
                calendar2[Calendar.SECOND] = 0
                calendar2.add(Calendar.DAY_OF_YEAR, 1)
                fecha2 = calendar2.time
            }

            // Yesterday: from 00:00:00 to 23:59:59 of the previous day.
            3 -> {
                println("opc 3")
                //fecha 1
                calendar.time = date
                calendar2.time = date
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                fecha1 = calendar.time
                //fecha 2
                calendar2.add(Calendar.DAY_OF_YEAR, -1)
                calendar2[Calendar.HOUR_OF_DAY] = 23
                calendar2[Calendar.MINUTE] = 59
                calendar2[Calendar.SECOND] = 59
                fecha2 = calendar2.time
            }

            // Week to date. Calendar numbers Sunday as 1 through Saturday as 7.
            4 -> {
                val dia_semana = calendarSemana[Calendar.DAY_OF_WEEK]
                println("opc 4 $dia_semana")
                // On a Sunday, fecha1 is today at 00:00:00, which is what the else branch would
                // also give, since it would go back 0 days.
                if (dia_semana == 1) {
                    fecha2 = Date()
                    calendar[Calendar.HOUR_OF_DAY] = 0
                    calendar[Calendar.MINUTE] = 0
                    calendar[Calendar.SECOND] = 0
                    fecha1 = calendar.time
                } else {
                    fecha2 = Date()
                    calendar.time = date
                    //rest
                    calendar.add(Calendar.DAY_OF_YEAR, -(dia_semana - 1))
                    calendar[Calendar.HOUR_OF_DAY] = 0
                    calendar[Calendar.MINUTE] = 0
                    calendar[Calendar.SECOND] = 0
                    fecha1 = calendar.time
                }
            }

            // Previous week. On a Wednesday (4) the end is 4 days back, Saturday 23:59:59, and the
            // start is 10 days back, Sunday 00:00:00. On a Sunday (1) the end is yesterday at
            // 23:59:59 and the start is 7 days back.
            5 -> {
                val dia_semana_act = calendarSemana[Calendar.DAY_OF_WEEK]
                println("opc 5$dia_semana_act")
                // Both branches compute the same range.
                if (dia_semana_act == 1) {
                    calendar2.time = date
                    calendar2.add(Calendar.DAY_OF_YEAR, -dia_semana_act)
                    calendar2[Calendar.HOUR_OF_DAY] = 23
                    calendar2[Calendar.MINUTE] = 59
                    calendar2[Calendar.SECOND] = 59
                    fecha2 = calendar2.time
                    println("dia semana $dia_semana_act")
                    // The start is always six days before the end's date, because the end goes
                    // back dia_semana_act days and the start goes back dia_semana_act + 6.
                    val i = dia_semana_act + 6
                    println("dia semana $i")
                    calendar.time = date
                    //rest
                    calendar.add(Calendar.DAY_OF_YEAR, -i)
                    calendar[Calendar.HOUR_OF_DAY] = 0
                    calendar[Calendar.MINUTE] = 0
                    calendar[Calendar.SECOND] = 0
                    fecha1 = calendar.time
                } else {
                    calendar2.time = date
                    calendar2.add(Calendar.DAY_OF_YEAR, -dia_semana_act)
                    calendar2[Calendar.HOUR_OF_DAY] = 23
                    calendar2[Calendar.MINUTE] = 59
                    calendar2[Calendar.SECOND] = 59
                    fecha2 = calendar2.time
                    println("dia semana $dia_semana_act")
                    val i = dia_semana_act + 6
                    println("dia semana $i")
                    calendar.time = date
                    //rest
                    calendar.add(Calendar.DAY_OF_YEAR, -i)
                    calendar[Calendar.HOUR_OF_DAY] = 0
                    calendar[Calendar.MINUTE] = 0
                    calendar[Calendar.SECOND] = 0
                    fecha1 = calendar.time
                }
            }

            // Month to date: from 00:00:00 on the first day of the current month until now. dia is
            // read before calendar is reset and is only printed.
            6 -> {
                val dia = calendar[Calendar.DAY_OF_MONTH]
                println("opc 6 $dia")
                calendar.time = date
                calendar2.time = date
                calendar[Calendar.DAY_OF_MONTH] = 1
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                fecha1 = calendar.time
                fecha2 = Date()
            }

            // Previous month: fecha2 is 00:00:00 on the first day of the current month, and fecha1
            // is 00:00:00 on the first day of the month before it.
            7 -> {
                val dia = calendar[Calendar.DAY_OF_MONTH]
                println("opc 7 $dia")
                calendar.time = date
                calendar2.time = date
                calendar2[Calendar.DAY_OF_MONTH] = 1
                calendar2[Calendar.HOUR_OF_DAY] = 0
                calendar2[Calendar.MINUTE] = 0
                calendar2[Calendar.SECOND] = 0
                fecha2 = calendar2.time
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                // The month is stepped back before the day is set to 1. For example, on 31 March,
                // subtracting a month gives the last day of February, and then the 1st gives 1
                // February at 00:00:00.
                calendar.add(Calendar.MONTH, -1)
                calendar[Calendar.DATE] = 1
                fecha1 = calendar.time
            }
        }
        return calendar.time
    }

    /**
     * Returns a new date shifted by dias days, and carries into the month and year. For example,
     * 31 December plus 1 gives 1 January of the next year.
     */
    fun sumarRestarDiasFecha(fecha: Date, dias: Int): Date? {
        val calendar = Calendar.getInstance()
        calendar.time = fecha // Configuramos la fecha que se recibe
        calendar.add(Calendar.DAY_OF_YEAR, dias) // numero de días a añadir, o restar en caso de días<0
        return calendar.time // Devuelve el objeto Date con los nuevos días añadidos
    }

    /**
     * Sets the unit, group and search labels from the language object; it relies on setContentView
     * having run first, so that findViewById finds the views.
     */
    fun actualizarTextos(){
        findViewById<TextView>(R.id.textUnidadtitulo).text = FuncionesGlobales.getInstance().idioma.unidad
        findViewById<TextView>(R.id.textGrupotitulo).text = FuncionesGlobales.getInstance().idioma.grupo
        findViewById<TextView>(R.id.searchtext).text = FuncionesGlobales.getInstance().idioma.busca
    }

    override fun success() {

    }

    /**
     * Stores the list that the unit row hands to its dialog.
     */
    override fun successUnidades(obj: List<Item_Unidades>) {
        println("unidades Recibidas Unidades$obj")
        unidades = obj
    }

    /**
     * All four error callbacks show the same generic text, txt_error, through presenterAlert.
     */
    override fun error() {
        presenterAlert!!.showMensaje(this , FuncionesGlobales.getInstance().idioma.txt_error)
    }

    override fun errorUnidades() {
        presenterAlert!!.showMensaje(this , FuncionesGlobales.getInstance().idioma.txt_error)
    }

    /**
     * Stores the list that the group row hands to its dialog.
     */
    override fun successGrupos(obj: List<Item_Grupo>) {
        println("Grupos Recibidos Reporte$obj")
        grupos = obj
    }

    override fun errorGrupos() {
        println("Error Grupos ")
        presenterAlert!!.showMensaje(this , FuncionesGlobales.getInstance().idioma.txt_error)
    }

    /**
     * Stores the list that the period row hands to its dialog; before this runs, that row falls
     * back to an empty list.
     */
    override fun successPeriodos(obj: List<Item_Periodo>) {
        periodos = obj
        println("Periodos  $periodos")
    }

    /**
     * A failed period load leaves periodos null, so the period dialog keeps receiving an empty
     * list.
     */
    override fun errorPeriodos() {
        println("Error Periodos ")
        presenterAlert!!.showMensaje(this , FuncionesGlobales.getInstance().idioma.txt_error)
    }
}
