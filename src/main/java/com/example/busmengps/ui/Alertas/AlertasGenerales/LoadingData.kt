/*
 * Shows the alerta_loading layout in a transparent, full-width, centered dialog with the custom
 * animation. Unlike the other loading dialogs, it extends the platform AlertDialog rather than the
 * AppCompat one. It never calls setCancelable, so it keeps the Dialog default of being cancelable.
 */
package com.example.busmengps.ui.Alertas.AlertasGenerales

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

import com.example.busmengps.R
import com.example.busmengps.Utils.Animaciones.InterfazAnim.InterfazAnim
import com.example.busmengps.Utils.Animaciones.PresenterAnim.PresenterAnim

class LoadingData(context: Context) : AlertDialog(context), InterfazAnim.Vista {

    var presenter: PresenterAnim? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_loading)
        // Assigned here rather than at construction, so presenter is null before the first show().
        presenter = PresenterAnim()
        val window: Window? = window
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
