/*
 * Shows a dialog with one unit's name, timestamp, ignition state and speed. onCreate inflates the
 * layout, makes the window transparent, full-width and centered, then fills the text views through
 * DatosText and makes the close icon dismiss the dialog. The constructor values are read only
 * there, so a dialog shows the data it was built with.
 */
package com.example.busmengps.ui.Alertas.AlertaInfoUnidad

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.example.busmengps.R
import com.example.busmengps.Utils.Animaciones.InterfazAnim.InterfazAnim
import com.example.busmengps.Utils.Animaciones.PresenterAnim.PresenterAnim
import com.example.busmengps.ui.Alertas.AlertaInfoUnidad.Interfaz.InterfazInfoUnidad

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every constructor value is kept as a property and passed to DatosText once, during onCreate.
 */
class AlertaInfoUnidad(val contextr: Context, val unidad: String, val hora: String, val encendido: Boolean, val velocidad : Double) :
    AlertDialog(contextr), InterfazAnim.Vista, InterfazInfoUnidad.Vista {

    var presenter: PresenterAnim? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_infounidad)

        presenter = PresenterAnim()

        val window = this.window
        setCancelable(true)

        if (window != null) {
            window.attributes.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.CENTER)
        }
        // DatosText looks up views in the layout set above, so it has to run after setContentView.
        DatosText(unidad,hora,encendido, velocidad)
        val closeDialog=findViewById<ImageView>(R.id.closePasajero)
        closeDialog.setOnClickListener { dismiss() }
    }

    fun DatosText(unidad: String, hora: String, encendido: Boolean, velocidad:Double){
        // knots to km/h, rounded to four decimals
        val velKM = velocidad * 1.852
        val velKMh = String.format(Locale.US, "%.4f",velKM).toDouble()

        // hora must match this pattern or parse throws ParseException. Both formats use the
        // default locale and time zone, so the clock value is only rearranged into day-month-year
        // order, not shifted.
        val input = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val output = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
        val horaDate = input.parse(hora)
        val horaFecha = output.format(horaDate)


        val unidadText=findViewById<TextView>(R.id.tituloUnidad)
        unidadText.text=unidad

        val horaText=findViewById<TextView>(R.id.horaInfo)
        horaText.text="Hora: $horaFecha"

        var encencidoText=""
        if(encendido){
            encencidoText="Si"
        }else{
            if (!encendido){
                encencidoText="No"
            }
        }
        val encendidoInfo=findViewById<TextView>(R.id.EncendidoInfo)
        encendidoInfo.text="Encendido: $encencidoText"

        val velText=findViewById<TextView>(R.id.VelocidadInfo)
        velText.text="Velocidad: $velKMh km/h"

    }

    override fun show() {
        super.show()
    }

    override fun successInfoUnidad() {
        TODO("not implemented")
    }

}
