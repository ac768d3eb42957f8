/*
 * Implements the general-alert presenter by turning calls into Flashbar bars on a given Activity
 * and into Load dialogs built from the stored context. Each bar is shown as soon as it is built.
 * The loading dialog is kept in the load field so that cancelLoad can later dismiss the one
 * showLoad opened.
 */
package com.example.busmengps.ui.Alertas.AlertasGenerales.Presenter

import android.app.Activity
import android.content.Context
import android.widget.ImageView

import com.andrognito.flashbar.Flashbar
import com.andrognito.flashbar.anim.FlashAnim
import com.example.busmengps.R
import com.example.busmengps.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.example.busmengps.ui.Alertas.AlertasGenerales.Load
import com.example.busmengps.ui.Alertas.Notificaciones.AlertaNotificaciones

class PresenterGral(var view: InterfazGral.Vista, val contex: Context) : InterfazGral.Presenter {
    var load: Load? = null

    override fun showMensaje(a: Activity, m: String) {
        // Bottom bar for 4000 ms; showMensajeArriba is the same at the top in colorPrimaryDark.
        Flashbar.Builder(a)
            .gravity(Flashbar.Gravity.BOTTOM)
            .duration(4000)
            .message(m)
            .backgroundColorRes(R.color.colorPrimary)
            .showIcon()
            .build().apply {
                show()
            }
    }

    override fun showMensajeArriba(a: Activity, m: String) {
        Flashbar.Builder(a)
            .gravity(Flashbar.Gravity.TOP)
            .duration(4000)
            .message(m)
            .backgroundColorRes(R.color.colorPrimaryDark)
            .showIcon()
            .build().apply {
                show()
            }
    }

    /**
     * Shows a top bar with a title, a bell icon, an animated entry and exit, and a TRY action.
     * Tapping TRY closes the bar first and then opens an AlertaNotificaciones dialog built with
     * the activity's window manager.
     */
    override fun showNotifyIn(a: Activity, t:String, m: String) {
        Flashbar.Builder(a)
            .gravity(Flashbar.Gravity.TOP)
            .title(t)
            .message(m)
            .duration(4000)
            .backgroundColorRes(R.color.colorPrimary2)
            .showIcon(0.8f, ImageView.ScaleType.CENTER_CROP)
            .icon(R.drawable.ic_bell)
            .iconColorFilterRes(R.color.colorAccent)
            .enterAnimation(
                FlashAnim.with(a).animateBar().duration(750).alpha().overshoot()
            )
            .exitAnimation(
                FlashAnim.with(a).animateBar().duration(400).accelerateDecelerate()
            )
            .primaryActionText("TRY")
            .primaryActionTapListener(object : Flashbar.OnActionTapListener {
                override fun onActionTapped(bar: Flashbar) {
                    bar.dismiss()
                    val wm = a.windowManager
                    AlertaNotificaciones(a,"Alerta","Acceso incorrecto",wm).apply {
                        show()
                    }
                }
            }).build().apply {
                show()
            }

    }

    override fun showAlert(m: String) {
    }

    /**
     * Each call builds a new Load and overwrites the field, so cancelLoad reaches only the most
     * recent one.
     */
    override fun showLoad(){
        load = Load(contex)
        load!!.show()
    }

    /**
     * If showLoad never ran, load!! throws and the catch ignores it, so the call does nothing; any
     * failure from dismiss is ignored the same way.
     */
    override fun cancelLoad() {
        try {
            load!!.dismiss()
        }catch (e:Exception){

        }
    }
}
