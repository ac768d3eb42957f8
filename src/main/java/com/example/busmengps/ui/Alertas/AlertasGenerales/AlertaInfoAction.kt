/*
 * Two-button dialog that shows a title and message and reports only a positive choice back to the
 * caller. Both buttons get the same bordered background and take their labels from the global
 * language strings. Cancel just closes the dialog. Accept calls success on the InterfazGral.Vista
 * passed in and then closes it.
 */
package com.example.busmengps.ui.Alertas.AlertasGenerales

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.example.busmengps.R
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral

class AlertaInfoAction (context: Context, var title: String, var msj: String,var view: InterfazGral.Vista): AlertDialog (context) {

    var titulo: TextView? = null
    var mensaje: TextView? = null
    var btn: Button? = null
    var btnAcept: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.alerta_infoaction)
        titulo = findViewById<TextView>(R.id.titulo)
        mensaje = findViewById<TextView>(R.id.mensaje)
        btn = findViewById<Button>(R.id.btnAlert)
        btnAcept = findViewById<Button>(R.id.btnAlertAcept)

        titulo!!.setText(title)
        mensaje!!.setText(msj)


        // Each button gets its own Drawable instance, since a Drawable keeps one callback and
        // should back only one view.
        val color = context.resources.getDrawable(R.drawable.borde_btnnaranja)
        val color2 = context.resources.getDrawable(R.drawable.borde_btnnaranja)
        btnAcept!!.background = color
        btn!!.background = color2


        val window = window
        setCancelable(true)
        if (window != null) {
            window.attributes.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent); //para q no se note el fondo cuadrado
            window.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }

        btn!!.setOnClickListener(View.OnClickListener {

            super.dismiss()

        })

        btnAcept!!.setOnClickListener(View.OnClickListener {
            // success runs before dismiss, so the caller acts while the dialog is still showing.
            view.success()
            super.dismiss()

        })

        // Every link in this chain is force-unwrapped, so a missing singleton, language object or
        // string throws here.
        btnAcept!!.text = FuncionesGlobales.getInstance()!!.idioma!!.txt_aceptar!!
        btn!!.text = FuncionesGlobales.getInstance()!!.idioma!!.txt_cancelar!!

    }

    override fun show() {
        super.show()
    }

}
