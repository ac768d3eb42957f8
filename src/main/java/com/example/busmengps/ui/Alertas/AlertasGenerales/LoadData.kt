/*
 * Shows the alerta_load_data layout as a cancelable, centered dialog, configured in onCreate on
 * the first show(). It matches LoadDataLight except for the window background. Here it is the
 * platform's light color rather than transparent, so the layout sits on a solid fill.
 */
package com.example.busmengps.ui.Alertas.AlertasGenerales

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.app.AlertDialog

import com.example.busmengps.R
import com.example.busmengps.Utils.Animaciones.InterfazAnim.InterfazAnim
import com.example.busmengps.Utils.Animaciones.PresenterAnim.PresenterAnim

class LoadData(context: Context) : AlertDialog(context), InterfazAnim.Vista {

    var presenter: PresenterAnim? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_load_data)
        presenter = PresenterAnim()

        val window: Window? = window
        setCancelable(true)
        if (window != null) {
            window.attributes.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.background_light)
            // MATCH_PARENT makes the width span the screen, while WRAP_CONTENT keeps the height to
            // the layout's own size.
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun show() {
        super.show()
    }
}
