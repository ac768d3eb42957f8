/*
 * Confirmation dialog that loads its layout and a PresenterAnim on creation. It then styles its
 * own window with a custom enter and exit animation, a transparent background, full width with
 * wrapped height and centered placement. It can be cancelled by back or by an outside touch.
 */
package com.example.busmengps.ui.Alertas.AlertasGenerales

import android.content.Context
import android.os.Bundle
import android.view.Gravity

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.example.busmengps.R
import com.example.busmengps.Utils.Animaciones.PresenterAnim.PresenterAnim

class AlertaConfirm (context: Context): AlertDialog (context) {

    var presenter: PresenterAnim? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.alerta_confirmacion)
        presenter =PresenterAnim()

        val window = window
        setCancelable(true)
        if (window != null) {
           window.attributes.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent); //para q no se note el fondo cuadrado
            window.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)

        }


    }

    /**
     * Only forwards to the base show, which runs onCreate on the first call.
     */
    override fun show() {
        super.show()
    }

}
