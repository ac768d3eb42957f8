/*
 * Shows a bottom dialog listing notifications, tinted with the company color from the global user
 * data. onCreate fills the list at once from the local database through PresenterNotificacionesBd,
 * then asks PresenterNotificaciones to fetch from the service. The presenter answers through
 * successNotificacion, error or errorNotificacion. On success the received items are saved to the
 * database and the adapter is reloaded with the whole stored set. A drag handle moves the panel up
 * and down and resizes the list to match.
 */
package com.example.busmengps.ui.Alertas.Notificaciones

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.busmengps.Componentes.RecyclerViewAnimation.SpringAdapterAnimationType
import com.example.busmengps.Componentes.RecyclerViewAnimation.SpringAdapterAnimator
import com.example.busmengps.R
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.Alertas.Notificaciones.Adapter.AdapterNotificaciones
import com.example.busmengps.ui.Alertas.Notificaciones.Interfaz.InterfazNotificaciones
import com.example.busmengps.ui.Alertas.Notificaciones.Modelo.Item_notificaciones
import com.example.busmengps.ui.Alertas.Notificaciones.Presenter.PresenterNotificaciones
import com.example.busmengps.ui.BaseMain.PrenterBd.PresenterNotificacionesBd

class AlertaNotificaciones(
    context: Context,
    var title: String,
    var msj: String,
    var wm: WindowManager
) :
    AlertDialog(context), InterfazNotificaciones.Vista
{

    private var mAnimator: SpringAdapterAnimator? = null
    var rv: RecyclerView? = null
    private lateinit var staggeredGridLayoutManager: StaggeredGridLayoutManager
    var dataArrayList :  ArrayList<String>? = null

    var dataAdapter: AdapterNotificaciones? = null
    var presenterNotificaciones: PresenterNotificaciones? = null
    private var startClickTime: Long = 0

    init {
        // error and errorNotificacion show their bar on the activity that opened the list
        ownerActivity = context as Activity
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_notificaciones)

        // The presenter gets this dialog as its view, so its results come back to the callbacks
        // below.
        presenterNotificaciones = PresenterNotificaciones(this, context)
        rv = findViewById<RecyclerView>(R.id.rv)

        val presenterNotificacionesBd =  PresenterNotificacionesBd()
        val window = window
        setCancelable(true)



        if (window != null) {


            window.attributes.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM)

        }

        findViewById<TextView>(R.id.titulo).setText(FuncionesGlobales.getInstance().idioma.txt_notificaciones)
        // color1Empresa must be a hex color without the leading #, since Color.parseColor throws
        // IllegalArgumentException otherwise.
        findViewById<LinearLayout>(R.id.alertView).setBackgroundColor( Color.parseColor("#"+ FuncionesGlobales.getInstance().dataUser.color1Empresa))


        // Screen height in pixels drives every position below. The offsets 24, 72 and 150 are
        // scaled by alto/1280 with integer math, so on a 1920 px screen 24 becomes 36.
        val displayMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(displayMetrics)
        val alto = displayMetrics.heightPixels
        val ancho = displayMetrics.widthPixels
        // Both stay 0 until the first touch; heightConstant == 0 marks the panel as not yet
        // placed.
        var yconstant = 0f
        var heightConstant = 0


        // First touch places the panel; later drags move it and resize the list
        findViewById<ImageView>(R.id.scroll).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {

                if (heightConstant == 0){
                // Example with alto 1280 and a 600 px panel: heightConstant = 24 + 600 = 624 and
                // yconstant = 1280 - 624 = 656, the y the panel snaps back to when dragged too
                // low.
                heightConstant=                (24 * alto / 1280) + findViewById<LinearLayout>(R.id.alertView).height
                yconstant=   (alto - heightConstant ).toFloat()


                // With the same numbers y = 1280 + 656 - 72 - 600 = 1264. The panel is then
                // stretched to full screen height, and requestLayout applies it.
                findViewById<LinearLayout>(R.id.alertView).y = (alto+yconstant-(72 * alto / 1280)-  findViewById<LinearLayout>(R.id.alertView).height).toFloat()
                Log.e("height todddtsal",     (alto+yconstant-(72 * alto / 1280)-  findViewById<LinearLayout>(R.id.alertView).height).toString())
                findViewById<LinearLayout>(R.id.alertView).layoutParams.height = alto

                findViewById<LinearLayout>(R.id.alertView).requestLayout()
                }
                else {

                if (event.action === MotionEvent.ACTION_MOVE) {
                    // rawY is measured on the screen, so h is the finger position less a fixed 87
                    // px. Moves within the first 100 ms after touch down are ignored.
                    val h = event.rawY - 87

                    if ((event.eventTime - event.downTime) > 100) {

                    if (h > 0) {
                        // Example with alto 1280 and heightConstant 624: rawY 487 gives h 400, and
                        // 1280 - 400 = 880 > 624, so the list becomes 1280 - 150 - 400 = 730 high
                        // and the panel moves to y 400. rawY 787 gives h 700, 580 is not above
                        // 624, so the panel snaps to yconstant.
                        if ((alto - h) > heightConstant) {
                            rv!!.layoutParams.height = alto-(150 * alto / 1280) - h.toInt()

                            findViewById<LinearLayout>(R.id.alertView).y = h
                            Log.e("height motion", event.rawY.toString())

                        } else {
                            findViewById<LinearLayout>(R.id.alertView).y = yconstant

                        }
                    } else {
                        // A finger above the 87 px offset pins the panel to the top of the window.
                        findViewById<LinearLayout>(R.id.alertView).y = 0f
                    }
                    }

                    findViewById<LinearLayout>(R.id.alertView).requestLayout()
                }
                }


                // Returning true consumes every event, so the handle keeps receiving the move
                // stream.
                return true
            }
        })

        findViewById<ImageView>(R.id.fondo).setOnClickListener { dismiss() }

        //**initialize Staggered gripd layout
        staggeredGridLayoutManager =  StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // A single vertical column, so items lay out as a plain list.
        rv!!.setLayoutManager(staggeredGridLayoutManager)
        //**initialize data array list
        dataArrayList =  ArrayList<String>()
        dataArrayList!!.add("Primavera")
        dataArrayList!!.add("Inicio")
        dataArrayList!!.add("Fiesta")
        dataArrayList!!.add("Inicio")

        // The animator is tied to rv and slides items in from the bottom.
        mAnimator = SpringAdapterAnimator(rv!!)
        mAnimator!!.setSpringAnimationType(SpringAdapterAnimationType.SLIDE_FROM_BOTTOM)

        mAnimator!!.addConfig(85, 15)
        // The adapter starts with what is already stored, so the list shows before the service
        // answers.
        dataAdapter = AdapterNotificaciones(presenterNotificacionesBd.getAllNotificacionBd(), mAnimator!!)
        rv!!.adapter = dataAdapter
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        // Called last, after dataAdapter exists, because successNotificacion uses it through !!.
        presenterNotificaciones!!.loadService("", "")
    }

    override fun show() {

        super.show()
    }

    // Saves the received datos, which throws if it is null. Then it replaces the adapter data with
    // a fresh read of every stored notification and redraws the whole list.
    override fun successNotificacion(obj: Item_notificaciones) {
        val presenterNotificacionesBd = PresenterNotificacionesBd()
        presenterNotificacionesBd.guardarNuevasNotificacionesBd(obj.datos!!)
        dataAdapter!!.data = presenterNotificacionesBd.getAllNotificacionBd()
        dataAdapter!!.notifyDataSetChanged()
    }

    override fun error() {
        // Shows the localized generic error text.
        presenterNotificaciones!!.showMensaje(ownerActivity!!, FuncionesGlobales.getInstance().idioma.txt_error)
    }

    override fun errorNotificacion() {
        // Shows the notifications label followed by ": 0".
        presenterNotificaciones!!.showMensaje(ownerActivity!!, FuncionesGlobales.getInstance().idioma.txt_notificaciones + ": 0")
    }
}
