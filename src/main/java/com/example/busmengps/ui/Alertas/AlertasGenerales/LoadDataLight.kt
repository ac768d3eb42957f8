/*
 * Shows the alerta_load_data layout as a cancelable dialog with a transparent window background,
 * so only the layout's own drawing is visible. The window settings are applied in onCreate, which
 * runs on the first show().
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

class LoadDataLight(context: Context) : AlertDialog(context), InterfazAnim.Vista {

    var presenter: PresenterAnim? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_load_data)
        presenter = PresenterAnim()

        // The window can be null, in which case the animation, background, size and gravity all
        // stay at their defaults.
        val window: Window? = window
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
    }

    override fun show() {
        super.show()
    }
}
