/*
 * Shows the alerta_load layout as a cancelable dialog. Its window is transparent, spans the
 * screen's width, takes its height from the content, sits centered and uses the
 * yourCustomDialogAnimation style. All of this is set in onCreate, which the dialog runs the first
 * time show() is called, so the window settings take effect only then.
 */
package com.example.busmengps.ui.Alertas.AlertasGenerales

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import com.example.busmengps.R
import com.example.busmengps.Utils.Animaciones.InterfazAnim.InterfazAnim
import com.example.busmengps.Utils.Animaciones.PresenterAnim.PresenterAnim

class AlertasGenerales(
    context: Context,
    var title: String,
    var msj: String,
    var wm: WindowManager,
) : AlertDialog(context), InterfazAnim.Vista {

    /**
     * Null until onCreate runs, where a new PresenterAnim is assigned.
     */
    var presenter: PresenterAnim? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_load)
        presenter = PresenterAnim()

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
