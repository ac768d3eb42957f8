/*
 * Shows the alerta_load layout as a cancelable loading dialog, which PresenterGral creates on each
 * showLoad call and dismisses in cancelLoad. Setup happens in onCreate on the first show(). There
 * the window gets the custom animation, a transparent background, full width with content height,
 * and centered gravity.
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

class Load(context: Context) : AlertDialog(context), InterfazAnim.Vista {

    var presenter: PresenterAnim? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_load)

        presenter = PresenterAnim()

        val window: Window? = window
        setCancelable(true)
        // With no window, only the layout and the cancelable flag apply.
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
