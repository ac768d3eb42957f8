/*
 * Info dialog that shows the title and message from the constructor, with one button that closes
 * it. The button's background and label depend on the company color held in the FuncionesGlobales
 * user data. When that color is empty, a fixed blue tint and the literal "Aceptar" are used.
 * Otherwise the stored color tints the button and the label comes from the global language
 * strings.
 */
package com.example.busmengps.ui.Alertas.AlertasGenerales

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.example.busmengps.R
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales

class AlertaInfo (context: Context,var title: String, var msj: String): AlertDialog (context) {

    var titulo: TextView? = null
    var mensaje: TextView? = null
    var btn: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

          setContentView(R.layout.alerta_info)
        titulo = findViewById<TextView>(R.id.titulo)
        mensaje = findViewById<TextView>(R.id.mensaje)
        btn = findViewById<Button>(R.id.btnAlert)

        titulo!!.setText(title)
        mensaje!!.setText(msj)
         // Logs the title and message to standard output each time the dialog is created.
         System.out.println("mensaje "+title+" => "+msj)

        if (FuncionesGlobales.getInstance()!!.dataUser.color1Empresa==""){
            val color = context.resources.getDrawable(R.drawable.borde_btnnaranja)
            color.setColorFilter(Color.parseColor("#0047ba"), PorterDuff.Mode.SRC_ATOP)
            btn!!.background = color
        }else{
            val color = context.resources.getDrawable(R.drawable.borde_btnnaranja)
            // The stored value is hex without the leading '#', so "ff6600" becomes "#ff6600". A
            // value that parseColor cannot read throws IllegalArgumentException.
            color.setColorFilter(Color.parseColor("#"+FuncionesGlobales.getInstance()!!.dataUser.color1Empresa), PorterDuff.Mode.SRC_ATOP)
            btn!!.background = color
        }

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


        // The label choice keys on the color field, not on the language data. With an empty color,
        // the language strings are never read.
        if (FuncionesGlobales.getInstance()!!.dataUser.color1Empresa==""){
            btn!!.text = "Aceptar"
        }else{
            btn!!.text = FuncionesGlobales.getInstance()!!.idioma!!.txt_aceptar!!
        }


    }

    override fun show() {
        super.show()
    }

}
