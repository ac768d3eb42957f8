/*
 * Builds a reader report query from a unit, a group, and a start and end date and time, then opens
 * LectorasActivity with these values as extras. On creation, three presenters load units, groups
 * and periods, and their callbacks store the lists in fields. The selection dialogs later receive
 * those lists. Three SharedPreferences files carry state across screens: "DatosReporte" supplies
 * the chosen group id, "UnidadInfoLectoras" is wiped before unit selection, and "DatosReporteTemp"
 * restores an earlier query. The views must be bound before presentaFechas or cargaDatos write to
 * them.
 */
package com.example.busmengps.ui.Opciones.ReporteLectoras

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.busmengps.HomeActivity
import com.example.busmengps.R
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.Alertas.AlertaGrupoReporte.AlertaGrupoReporte
import com.example.busmengps.ui.Alertas.AlertaUnidadLectoras.AlertaUnidadLectoras
import com.example.busmengps.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.example.busmengps.ui.Alertas.AlertasGenerales.Presenter.PresenterGral
import com.example.busmengps.ui.Opciones.Grupos.Interfaz.InterfazGrupos
import com.example.busmengps.ui.Opciones.Grupos.Presenter.PresenterGrupo
import com.example.busmengps.ui.Opciones.Lectoras.LectorasActivity
import com.example.busmengps.ui.Opciones.Modelo.Item_Grupo
import com.example.busmengps.ui.Opciones.Modelo.Item_Periodo
import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades
import com.example.busmengps.ui.Opciones.Periodos.Interfaz.InterfazPeriodos
import com.example.busmengps.ui.Opciones.Periodos.Presenter.PresenterPeriodos
import com.example.busmengps.ui.Opciones.Unidades.Interfaz.InterfazUnidades
import com.example.busmengps.ui.Opciones.Unidades.Presenter.PresenterUnidad
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements the view callbacks of four presenters, so each presenter reports its load results
 * straight to this activity.
 */
class ReporteLectorasActivity : AppCompatActivity(), InterfazUnidades.Vista,
    InterfazGrupos.Vista, InterfazPeriodos.Vista, InterfazGral.Vista {
    var datpicker: DatePickerDialog? = null
    lateinit var unidadS: TextView
    lateinit var GrupoS: TextView
    lateinit var FechaIni: TextView
    /**
     * Group id as a string. "0" means no group, because the search step builds it from an int that
     * defaults to 0.
     */
    var idGrupo: String? = null
    lateinit var HoraIni: TextView
    lateinit var FechaFin: TextView
    lateinit var HoraFin: TextView
    lateinit var unidadIds: TextView
    lateinit var grupoIds: TextView
    var fecha1: String? = null
    var fecha2: String? = null
    var grupos: List<Item_Grupo>? = null
    var unidades: List<Item_Unidades>? = null
    var periodos: List<Item_Periodo>? = null
    var periodoId = 0
    var unidadId = 0
    var groupId = 0
    var periodoName = ""
    var unidadName = ""
    var groupName = ""
    /**
     * Credentials and session taken from the launching intent and forwarded unchanged to
     * HomeActivity and LectorasActivity.
     */
    var usuario = 0
    var auten = ""
    var sesion = ""
    var presenterUnidad: PresenterUnidad? = null
    var presenterGrupo: PresenterGrupo? = null
    var presenterPeriodo: PresenterPeriodos? = null
    var presenterAlert: PresenterGral? = null
    /**
     * Read once when the activity is constructed. The year, month and day below are fixed then, so
     * both date pickers always open at the construction date, not at the last date picked.
     */
    val c: Calendar = Calendar.getInstance()
    val month = c[Calendar.MONTH]
    val day = c[Calendar.DAY_OF_MONTH]
    val year = c[Calendar.YEAR]
    val dateSetListener =
        DatePickerDialog.OnDateSetListener { view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int ->
            c[Calendar.YEAR] = year
            c[Calendar.MONTH] = monthOfYear
            c[Calendar.DAY_OF_MONTH] = dayOfMonth
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reporte_lectoras)
        // Uses !!, so this throws if the theme provides no action bar.
        supportActionBar!!.hide()
        // Actualizar idioma
        FuncionesGlobales.getInstance().idioma.selectIdiom(this)
        presenterUnidad = PresenterUnidad(this, this)
        presenterGrupo = PresenterGrupo(this, this)
        presenterPeriodo = PresenterPeriodos(this, this)
        // Must follow setContentView, because it looks up its views directly.
        actualizarTextos()
        unidadS = findViewById<TextView>(R.id.textUnidadLectora)
        GrupoS = findViewById<TextView>(R.id.textGrupoLectora)
        FechaIni = findViewById<TextView>(R.id.fechaIni)
        HoraIni = findViewById<TextView>(R.id.horaIni)
        FechaFin = findViewById<TextView>(R.id.fechaFin)
        HoraFin = findViewById<TextView>(R.id.horaFin)
        unidadIds = findViewById<TextView>(R.id.textIdUnidadLectora)
        grupoIds = findViewById<TextView>(R.id.textIdGrupoLectora)
        presenterAlert = PresenterGral(this, this)
        // Data loads only when extras exist. Without them usuario stays 0 and the three lists stay
        // null, so the dialogs open with null data. With extras, a missing BasicAuthorization or
        // sesion makes the !! throw.
        if (intent.extras != null) {
            usuario = intent.getIntExtra("usuario", 0)
            auten = intent.getStringExtra("BasicAuthorization")!!
            sesion = intent.getStringExtra("sesion")!!
            presenterUnidad!!.loadDevices(usuario,auten)
            presenterGrupo!!.loadGrupos(usuario, auten)
            presenterPeriodo!!.loadPeriodos()
        }
        println("usuario recibido " + usuario)
        // Fills in the current date and time first, so that cargaDatos, if it runs, overwrites
        // these defaults with the saved query.
        presentaFechas()

        //Reviza si tiene datos para utilizar
        val preferences = getSharedPreferences("DatosReporteTemp", MODE_PRIVATE)
        val isData = preferences.getBoolean("Dato", false)
        // The "Dato" flag in DatosReporteTemp decides whether to restore an earlier query.
        // Otherwise the group choice in DatosReporte is cleared, so a stale grupoVal cannot leak
        // into a new search.
        if (isData) {
            cargaDatos()
        } else {
            val editor = getSharedPreferences("DatosReporte", MODE_PRIVATE).edit()
            editor.clear().commit()
        }

        // Leaving for home also clears DatosReporte with a synchronous commit, so the next report
        // screen starts with no group.
        findViewById<FloatingActionButton>(R.id.HomeLectoras).setOnClickListener {
            val editor = getSharedPreferences("DatosReporte", MODE_PRIVATE).edit()
            editor.clear().commit()
            val HomeIntent = Intent(this, HomeActivity::class.java)
            HomeIntent.putExtra("usuario", usuario)
            HomeIntent.putExtra("BasicAuthorization", auten)
            HomeIntent.putExtra("sesion", sesion)
            startActivity(HomeIntent)
            finish()
        }
        // Clears UnidadInfoLectoras before each unit dialog opens, then hands the dialog the unit
        // list and the two text views it fills with the chosen name and ids. Any exception is
        // swallowed, so a failure simply opens nothing.
        findViewById<LinearLayout>(R.id.lnRl).setOnClickListener {
            val data = getSharedPreferences("UnidadInfoLectoras", MODE_PRIVATE)
            val editor = data.edit()
            editor.clear().commit()
            try {
                val alertDialogUnidadLectora =
                    AlertaUnidadLectoras(
                        this,
                        unidades,
                        unidades,
                        this,
                        sesion,
                        unidadS,
                        unidadIds
                    )
                // The params are copied before show but assigned after it, so the dialog ends up
                // full screen and uses the custom animation.
                val params = WindowManager.LayoutParams()
                params.copyFrom(alertDialogUnidadLectora.window!!.attributes)
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                params.windowAnimations = R.style.yourCustomDialogAnimation
                alertDialogUnidadLectora.show()
                alertDialogUnidadLectora.window!!.attributes = params
            } catch (e: Exception) {
            }
        }
        // Unlike the unit dialog, this one gets only the name view. The group id reaches the
        // search step through "grupoVal" in DatosReporte.
        findViewById<LinearLayout>(R.id.ln2Lectora).setOnClickListener {
            try {
                val alertDialogGrupos = AlertaGrupoReporte(
                    this,
                    grupos,
                    grupos,
                    this,
                    sesion,
                    GrupoS
                )
                val params = WindowManager.LayoutParams()
                params.copyFrom(alertDialogGrupos.window!!.attributes)
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                params.windowAnimations = R.style.yourCustomDialogAnimation
                alertDialogGrupos.show()
                alertDialogGrupos.window!!.attributes = params
            } catch (e: Exception) {
            }
        }
        // Start-date picker. It writes a zero-padded yyyy-MM-dd so that the later string
        // comparison orders dates correctly.
        findViewById<LinearLayout>(R.id.fecha_Ini).setOnClickListener(object : View.OnClickListener {
            override fun onClick(vi: View?) {
                val calendar = Calendar.getInstance()
                val datePickerDialog = DatePickerDialog(
                    this@ReporteLectorasActivity,
                    object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(
                            view: DatePicker?,
                            year: Int,
                            monthOfYear: Int,
                            dayOfMonth: Int
                        ) {
                            // monthOfYear is zero-based. For example, monthOfYear 2 and dayOfMonth
                            // 5 become "03" and "05", giving "Y-03-05".
                            var mesinicio = (monthOfYear + 1).toString()
                            var diainicio = dayOfMonth.toString()
                            if (monthOfYear + 1 < 10) {
                                mesinicio = "0" + (monthOfYear + 1)
                            }
                            if (dayOfMonth < 10) {
                                diainicio = "0$dayOfMonth"
                            }
                            FechaIni.text = "$year-$mesinicio-$diainicio"
                        }
                    },
                    year,
                    month,
                    day
                )
                datePickerDialog.show()
            }
        })

        // The listener is attached to the end-date TextView itself, while the start date uses its
        // enclosing LinearLayout.
        findViewById<TextView>(R.id.fechaFin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(vi: View?) {
                val datePickerDialog = DatePickerDialog(
                    this@ReporteLectorasActivity,
                    object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(
                            view: DatePicker?,
                            year: Int,
                            monthOfYear: Int,
                            dayOfMonth: Int
                        ) {
                            // Same padding as the start date, so both strings have the same fixed
                            // width.
                            var mesfin = (monthOfYear + 1).toString()
                            var diafin = dayOfMonth.toString()
                            if (monthOfYear + 1 < 10) {
                                mesfin = "0" + (monthOfYear + 1)
                            }
                            if (dayOfMonth < 10) {
                                diafin = "0$dayOfMonth"
                            }
                            FechaFin.text = "$year-$mesfin-$diafin"
                        }
                    },
                    year,
                    month,
                    day
                )
                datePickerDialog.show()
            }
        })
        // 24-hour picker that opens at the current time. Seconds are forced to 0, so picking 9:05
        // shows "09:05:00".
        findViewById<LinearLayout>(R.id.hora_Ini).setOnClickListener { v ->
            val cal = Calendar.getInstance()
            val listener =
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    cal[Calendar.HOUR_OF_DAY] = hourOfDay
                    cal[Calendar.MINUTE] = minute
                    cal[Calendar.SECOND] = 0
                    HoraIni.text = SimpleDateFormat("HH:mm:ss").format(cal.time)
                }
            TimePickerDialog(
                this@ReporteLectorasActivity,
                listener,
                cal[Calendar.HOUR_OF_DAY],
                cal[Calendar.MINUTE],
                true
            ).show()
        }

        // End-time picker that mirrors the start-time one, keeping the "HH:mm:ss" width equal on
        // both sides.
        findViewById<LinearLayout>(R.id.hora_Fin).setOnClickListener { v ->
            val cal = Calendar.getInstance()
            val listener =
                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                    cal[Calendar.HOUR_OF_DAY] = hourOfDay
                    cal[Calendar.MINUTE] = minute
                    cal[Calendar.SECOND] = 0
                    HoraFin.text = SimpleDateFormat("HH:mm:ss").format(cal.time)
                }
            TimePickerDialog(
                this@ReporteLectorasActivity,
                listener,
                cal[Calendar.HOUR_OF_DAY],
                cal[Calendar.MINUTE],
                true
            ).show()
        }

        // Validates the query and hands it to LectorasActivity. The unit ids come from the hidden
        // id view, and the group id comes from DatosReporte.
        findViewById<LinearLayout>(R.id.btnSearchLectoras).setOnClickListener {
            val editor = getSharedPreferences("DatosReporte", MODE_PRIVATE).edit()
            val editorUnidad = getSharedPreferences("UnidadInfoLectoras", MODE_PRIVATE).edit()
            val idUnidad = findViewById<TextView>(R.id.textIdUnidadLectora)
            val idsUnidades = idUnidad.text.toString()
            val data = getSharedPreferences("DatosReporte", MODE_PRIVATE)
            val idGrupoTemp = data.getInt("grupoVal", 0)
            idGrupo = "" + idGrupoTemp
            // Each bound becomes "yyyy-MM-dd HH:mm:ss".
            fecha1 = FechaIni.text.toString() + " " + HoraIni.text.toString()
            fecha2 = FechaFin.text.toString() + " " + HoraFin.text.toString()
            // A plain string comparison is enough because every field is fixed width and zero
            // padded. For example, "…-03-05 09:05:00" sorts before "…-03-05 10:00:00". Equal
            // bounds count as valid.
            if (fecha1!!.compareTo(fecha2!!) <= 0) {
                // At least a group or a unit is required. Only when both are missing does the
                // incomplete-data message appear.
                if (idGrupo == "0" && idsUnidades == "") {
                    presenterAlert!!.showMensaje(
                        this,
                        FuncionesGlobales.getInstance().idioma.datosIncompletos
                    )
                } else {
                    // Creamos los datos para la siguiente actividad
                    val prefe = getSharedPreferences("DatosReporteTemp", MODE_PRIVATE)
                    val edit = prefe.edit()
                    // The placeholder text "Unidad" is treated as no unit chosen, so an empty
                    // device name is stored.
                    if (unidadS.text.toString() == "Unidad") {
                        edit.putString("devicename", "")
                    } else {
                        edit.putString("devicename", unidadS.text.toString())
                    }
                    println("datos grupo " + GrupoS.text)
                    edit.putString("textGrupoLectora", GrupoS.text.toString())
                    edit.apply()
                    val LectorasIntent = Intent(this, LectorasActivity::class.java)
                    LectorasIntent.putExtra("idgrupo", idGrupo!!)
                    LectorasIntent.putExtra("deviceid", idsUnidades)
                    LectorasIntent.putExtra("FechaInicio", fecha1)
                    LectorasIntent.putExtra("FechaFin", fecha2)
                    LectorasIntent.putExtra("usuario", usuario)
                    LectorasIntent.putExtra("BasicAuthorization", auten)
                    LectorasIntent.putExtra("sesion", sesion)
                    // Both selection files are cleared synchronously before leaving, so the next
                    // visit starts without a group or unit choice.
                    editor.clear().commit()
                    editorUnidad.clear().commit()
                    startActivity(LectorasIntent)
                    finish()
                }
            } else {
                presenterAlert!!.showMensaje(
                    this,
                    FuncionesGlobales.getInstance().idioma.errorFechas
                )
            }
        }
    }


    /**
     * Restores a previous query from DatosReporteTemp. It first shows a server-timeout dialog
     * whose title, message and button are fixed strings, not idioma texts.
     */
    fun cargaDatos() {
        val dialogo = AlertDialog.Builder(this@ReporteLectorasActivity)
        dialogo.setTitle("Intenta de nuevo")
        dialogo.setMessage("Tiempo de respuesta de servidor excedido")
        dialogo.setPositiveButton("Aceptar") { dialogo, which -> }
        dialogo.show()
        val preferences = getSharedPreferences("DatosReporteTemp", MODE_PRIVATE)
        val editor = preferences.edit()
        unidadIds.text = preferences.getString("deviceid", "")
        findViewById<TextView>(R.id.textUnidadLectora).text = preferences.getString("devicename", "")
        findViewById<TextView>(R.id.textGrupoLectora).text = preferences.getString("textGrupoLectora", "")
        grupoIds.text = preferences.getString("idgrupo", "")
        // Each saved bound must contain a date and a time separated by a space. An empty or
        // space-less value makes the [1] index throw.
        val inicio = preferences.getString("FechaInicio", "")!!
        val fin = preferences.getString("FechaFin", "")!!
        val partsinicio = inicio.split(" ")
        val partsfin = fin.split(" ")
        FechaIni.text = partsinicio[0]
        HoraIni.text = partsinicio[1]
        FechaFin.text = partsfin[0]
        HoraFin.text = partsfin[1]
        // Clears the whole file, including "Dato", so a saved query is restored only once.
        editor.clear().commit()
    }

    /**
     * Starts and ends the range at the same moment, so the default range has zero length and
     * passes the start-not-after-end check. Date and time are both local, like the pickers'.
     */
    fun presentaFechas() {
        val sdf1 = SimpleDateFormat("yyyy-MM-dd")
        val sdf2 = SimpleDateFormat("HH:mm:ss")
        val date = Date()
        FechaIni.text = sdf1.format(date)
        HoraIni.text = sdf2.format(date)
        FechaFin.text = sdf1.format(date)
        HoraFin.text = sdf2.format(date)
    }

    private fun updateDateInView() {
        val myFormat = "MM/dd/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
    }


    /**
     * Sets only the section headings and the search label from the current idiom. The selection
     * and date fields are left as they are.
     */
    fun actualizarTextos(){
        //Titutlos encabezados
        findViewById<TextView>(R.id.textUnidadTituloLectora).text = FuncionesGlobales.getInstance().idioma.unidad
        findViewById<TextView>(R.id.textGrupotituloLectora).text = FuncionesGlobales.getInstance().idioma.grupo
        findViewById<TextView>(R.id.tituloFechas).text = FuncionesGlobales.getInstance().idioma.fechaIni
        findViewById<TextView>(R.id.tituloFechas2).text = FuncionesGlobales.getInstance().idioma.fechaFin
        findViewById<TextView>(R.id.searchtextLectora).text = FuncionesGlobales.getInstance().idioma.busca
    }


    override fun success() {

    }

    /**
     * Shows the generic error text from the current idiom.
     */
    override fun error() {
        presenterAlert!!.showMensaje(this, FuncionesGlobales.getInstance().idioma.txt_error)
    }

    /**
     * Stores the unit list for the next opening of the unit dialog. A dialog opened before this
     * arrives receives null.
     */
    override fun successUnidades(obj: List<Item_Unidades>) {
        println(
            "unidades Recibidas Unidades" +
                    obj
        )
        unidades = obj
    }

    override fun errorUnidades() {
        presenterAlert!!.showMensaje(this, FuncionesGlobales.getInstance().idioma.txt_error)
    }

    /**
     * Stores the group list that the group dialog receives when it is opened.
     */
    override fun successGrupos(obj: List<Item_Grupo>) {
        println("Grupos Recibidos Reporte" + obj)
        grupos = obj
    }

    override fun errorGrupos() {
        println("Error Grupos ")
        presenterAlert!!.showMensaje(this, FuncionesGlobales.getInstance().idioma.txt_error)
    }

    /**
     * Stores the loaded periods in their field.
     */
    override fun successPeriodos(obj: List<Item_Periodo>) {
        periodos = obj
        println("Periodos  " + periodos)
    }

    override fun errorPeriodos() {
        println("Error Periodos ")
        presenterAlert!!.showMensaje(this, FuncionesGlobales.getInstance().idioma.txt_error)
    }


}
