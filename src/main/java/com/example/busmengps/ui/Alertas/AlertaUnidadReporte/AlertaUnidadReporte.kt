/*
 * A bottom-sheet dialog for choosing a unit: it opens on the most-visited list, and typing filters
 * the full data list in a background task. The constructor supplies data as the search source and
 * masvisitadas as the default list. It also passes unidadS, a TextView that both close buttons
 * reset and that goes on to the adapter. onCreate wires the window, the sheet callback, the click
 * listeners, the RecyclerView and the text watcher. The text watcher and AsyncTaskExample share
 * the one adapter, each swapping its data and notifying it, while busqueda holds the running
 * search so the next keystroke can cancel it.
 */
package com.example.busmengps.ui.Alertas.AlertaUnidadReporte

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.busmengps.Componentes.RecyclerViewAnimation.SpringAdapterAnimationType
import com.example.busmengps.Componentes.RecyclerViewAnimation.SpringAdapterAnimator
import com.example.busmengps.Componentes.Utils.Animations
import com.example.busmengps.R
import com.example.busmengps.ui.Alertas.AlertaUnidadReporte.Adapter.AdapterItemsUnidad
import com.example.busmengps.ui.BaseMain.Interfaz.InterfazMap
import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades
import com.mahc.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike

/**
 * act is used only to post the start of a search onto the UI thread.
 */
class AlertaUnidadReporte(context: Context, var data: MutableList<Item_Unidades>?, var masvisitadas: MutableList<Item_Unidades>?, var act: Activity, var sesion:String,var unidadS: TextView): AlertDialog(context) {

    var dataAdapter       : AdapterItemsUnidad? = null
    var dataArrayList     : MutableList<Item_Unidades>? = null
    /**
     * Holds the latest search task; it stays null until the first non-empty keystroke.
     */
    var busqueda          : AsyncTaskExample? = null
    lateinit var alertView       : LinearLayout
    lateinit var close1: ImageView
    lateinit var close2: ImageView
    var rv                : RecyclerView?       = null
    lateinit var rlbar: RelativeLayout
    lateinit var ln1: LinearLayout
    lateinit var  codeA1: TextView
    private var mAnimator: SpringAdapterAnimator? = null
    private var staggeredGridLayoutManager: StaggeredGridLayoutManager? = null

    var presMap    : InterfazMap? = null
    /**
     * Base step for animacionBuscador, multiplied to stagger the views: 2, 10, 12 and 14 times
     * give 100, 500, 600 and 700.
     */
    val DELAY=50
    private var startClickTime: Long = 0
    var isCancel : Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_unidad_reporte)
        rv                  = findViewById<RecyclerView>(R.id.rv)
        rlbar               = findViewById<RelativeLayout>(R.id.rlbar)
        ln1 = findViewById<LinearLayout>(R.id.ln1)
        alertView=findViewById<LinearLayout>(R.id.alertView)
        close1=findViewById<ImageView>(R.id.close)
        close2=findViewById<ImageView>(R.id.close2)
        // The window fills the screen with a transparent background and bottom gravity, so only
        // the sheet layout is seen, anchored at the bottom.
        val window: Window? = this.window
        setCancelable(true)
        if (window != null) {
            window.attributes.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource( android.R.color.transparent)
            window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.BOTTOM)
        }
        var view = findViewById<CoordinatorLayout>(R.id.coordinatorlayout)
        val bottomSheet = view.findViewById<View>(R.id.bottom_sheet)
        val behavior = BottomSheetBehaviorGoogleMapsLike.from(bottomSheet)
        behavior.addBottomSheetCallback(object : BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehaviorGoogleMapsLike.STATE_DRAGGING -> Log.d("bottomsheet-", "STATE_DRAGGING")
                    // When expanded, the search bar shows, the button row and alertView hide, and
                    // the search views animate in.
                    BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED -> {
                        Log.d("bottomsheet-", "STATE_EXPANDED")
                        rlbar.visibility = View.VISIBLE
                        var rlfab = findViewById<RelativeLayout>(R.id.rlfab)
                        rlfab.visibility = View.GONE
                        alertView.visibility= View.GONE
                        animacionBuscador()
                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED -> {
                        Log.d("bottomsheet-", "STATE_COLLAPSED")
                        // Letting the sheet settle collapsed closes the dialog.
                        behavior.state = BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED
                        dismiss()
                    }
                    // The anchor point undoes the expanded layout: search bar hidden, button row
                    // and alertView shown again.
                    BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT -> {
                        Log.d("bottomsheet-", "STATE_ANCHOR_POINT")
                        rlbar.visibility = View.GONE
                        var rlfab = findViewById<RelativeLayout>(R.id.rlfab)
                        rlfab.visibility = View.VISIBLE
                        alertView.visibility= View.VISIBLE


                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN -> Log.d("bottomsheet-", "STATE_HIDDEN")
                    else -> Log.d("bottomsheet-", "STATE_SETTLING")
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // From 0.0 to 1.0
                if (slideOffset < 0.99) {
                    rlbar.setVisibility(View.GONE)
                } else {
                    rlbar.setAlpha(slideOffset)
                }
              // The handle fades as the sheet rises: alpha 1.5 at offset 0, 1.0 at 0.5, 0.5 when
              // fully open.
              findViewById<ImageView>(R.id.scroll).setAlpha(1.5f-slideOffset)
                // The sheet goes from alpha 0.5 at offset 0 to fully opaque at 0.5, then stays
                // opaque.
                if(slideOffset<.5){
                    findViewById<NestedScrollView>(R.id.bottom_sheet).setAlpha(0.5f+slideOffset)
                }else{
                    findViewById<NestedScrollView>(R.id.bottom_sheet).setAlpha(1f)

                }
                // Above half height the header fades out, e.g. 0.75 gives alpha 0.25 and 1.0 gives
                // 0. At or below 0.5 it is fully opaque, so crossing 0.5 jumps from 1 to about
                // 0.5.
                if(slideOffset>.5){
                    findViewById<TextView>(R.id.titulo).setAlpha(1f-slideOffset)
                    findViewById<ImageView>(R.id.buscar).setAlpha(1f-slideOffset)
                    findViewById<ImageView>(R.id.close).setAlpha(1f-slideOffset)

                }else{
                    findViewById<TextView>(R.id.titulo).setAlpha(1f)
                    findViewById<ImageView>(R.id.buscar).setAlpha(1f)
                    findViewById<ImageView>(R.id.close).setAlpha(1f)

                }

            }
        })
        findViewById<ImageView>(R.id.buscar).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Tapping search expands the sheet, which runs the expanded branch of the
                // callback.
                behavior.state=BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED
                System.out.println("buscar de ")

            }
        })


        findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Both close buttons put "Unidad" back in unidadS before dismissing.
                unidadS.text="Unidad"
               dismiss()
            }
        })
        close2.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                unidadS.text="Unidad"
                dismiss()
            }
        })
// RECYCLERVIEW
        staggeredGridLayoutManager = StaggeredGridLayoutManager(1,
            StaggeredGridLayoutManager.VERTICAL
        )
        // With one column and vertical orientation, the staggered grid lays items out as a plain
        // list.
        rv!!.layoutManager  = staggeredGridLayoutManager
        rv!!.setHasFixedSize(true)
        rv!!.isNestedScrollingEnabled = false
        rv!!.isFocusable = false

        // When masvisitadas is not null, dataArrayList is that same list object.
        dataArrayList = masvisitadas ?: mutableListOf()
        mAnimator = SpringAdapterAnimator(rv!!)
        mAnimator!!.setSpringAnimationType(SpringAdapterAnimationType.SLIDE_FROM_BOTTOM)
        mAnimator!!.addConfig(85,15)
        // When masvisitadas is null the list starts empty. An exception here is caught, and rv
        // gets no adapter.
        try {
            dataAdapter = AdapterItemsUnidad(dataArrayList!!,mAnimator!!,this,getContext(),sesion,unidadS)

            rv!!.adapter   = dataAdapter
        }catch (e : Exception){
           System.out.print("error alerta unidades  "+e)
        }
        // An empty or missing history shows the empty-history label instead of the frequent
        // heading.
        if(masvisitadas==null|| masvisitadas!!.isEmpty()){
            findViewById<TextView>(R.id.historialVacio).visibility=View.VISIBLE
            findViewById<TextView>(R.id.frecuentes).visibility=View.GONE
        }else{
            findViewById<TextView>(R.id.frecuentes).visibility=View.VISIBLE
            findViewById<TextView>(R.id.historialVacio).visibility=View.GONE


        }
        val editText = findViewById<EditText>(R.id.unidad)
        editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(sf: CharSequence?, start: Int, before: Int, count: Int) {

                // Clearing the field restores the default view: labels set from the history, the
                // running search cancelled and the most-visited list put back.
                if(sf.toString()==""){
                    if(masvisitadas==null|| masvisitadas!!.isEmpty()){
                        findViewById<TextView>(R.id.historialVacio).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.frecuentes).visibility=View.GONE
                    }else{
                        findViewById<TextView>(R.id.historialVacio).visibility=View.GONE
                        findViewById<TextView>(R.id.frecuentes).visibility=View.VISIBLE


                    }
                    // Cancelling first keeps a late search from replacing the restored list, since
                    // a cancelled AsyncTask skips onPostExecute.
                    busqueda?.cancel(true)
                    dataAdapter!!.data = masvisitadas.orEmpty()
                    dataAdapter!!.notifyDataSetChanged()
                }else {
                    // Each non-empty keystroke cancels the task of the one before and starts a
                    // fresh task from the main thread.
                    val run = Runnable {
                        busqueda?.cancel(true)
                        busqueda = AsyncTaskExample()
                        busqueda!!.execute(sf.toString())

                    }
                    // An AsyncTask must be executed from the main thread; runOnUiThread runs the
                    // block at once when called from it, as onTextChanged is.
                    act.runOnUiThread(run)

                }
            }
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
    }

    override fun show() {
        super.show()
    }

    /**
     * ln1 slides in first, then the search icon, the field and the close icon fade in after rising
     * delays.
     */
    fun animacionBuscador(){
        Animations().animateTranslateX(ln1,DELAY*2)
        Animations().alpha(findViewById<ImageView>(R.id.buscar2),DELAY*10)
        Animations().alpha(findViewById<EditText>(R.id.unidad),DELAY*12)
        Animations().alpha(findViewById<ImageView>(R.id.close),DELAY*14)
    }
    /**
     * As an inner class, the task reads the dialog's data and writes its dataAdapter directly.
     */
    inner class AsyncTaskExample : AsyncTask<String?, Void?, MutableList<Item_Unidades>?>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: String?): MutableList<Item_Unidades>? {
            System.out.println("doInBackground ")
            // The query is the single string passed to execute.
            val toSearch = params[0]!!
            // Case-insensitive substring match on name over the full data list, so "bus" matches
            // "Autobus 12". The empty query never gets here because empty text is handled before a
            // task starts. A null data list finds nothing.
            return data.orEmpty().filter { it.name!!.contains(toSearch, ignoreCase = true) }.toMutableList()
        }

        /**
         * This runs on the main thread, so the adapter can be changed here, and only when the task
         * was not cancelled.
         */
        override fun onPostExecute(result: MutableList<Item_Unidades>?) {
            super.onPostExecute(result)
            System.out.println("ON POST EXECUTE")
            // A result over 60 items is cut to its first 60; 60 or fewer are shown whole, so 100
            // matches show 60 and 61 matches show 60.
            if (result!!.size > 60) {
                // subList gives a view of the first 60 results, not a copy.
                dataAdapter!!.data = result.subList(0, 60)
                dataAdapter!!.notifyDataSetChanged()
            } else {
                dataAdapter!!.data = result
                dataAdapter!!.notifyDataSetChanged()
            }
        }
    }
}
