/*
 * Shows a full-screen bottom-sheet dialog for picking units: it first lists the frequent units
 * (masvisitadas), and while the user types it lists matches from the full data list. onCreate
 * loads the layout, sizes the window and opens the sheet expanded. It wires a sheet callback that
 * swaps which controls are visible, fades views while the sheet is dragged, and closes the dialog
 * when the sheet collapses. A single AdapterItems is created for the dialog, and each search later
 * replaces only its data. Every keystroke cancels the running AsyncTaskExample and starts a new
 * one, whose result is written back to that shared adapter.
 */
package com.example.busmengps.ui.Alertas.AlertaUnidad

import android.annotation.SuppressLint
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
import android.widget.Button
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
import com.example.busmengps.ui.Alertas.AlertaUnidad.Adapter.AdapterItems
import com.example.busmengps.ui.Alertas.AlertasGenerales.LoadingData
import com.example.busmengps.ui.BaseMain.Interfaz.InterfazMap
import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades
import com.google.android.gms.maps.GoogleMap
import com.mahc.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike

/**
 * data is the list that searches filter, and masvisitadas is the list shown when the query is
 * empty; a null in either one is treated as empty. unitys, unitys2, mapa, sesion and load are not
 * used by the dialog for searching and are passed straight to AdapterItems.
 */
class AlertaUnidad(context: Context, var data:List<Item_Unidades>?, var masvisitadas:List<Item_Unidades>?,
                   var act: Activity, var mapa:GoogleMap, var sesion:String, var load: LoadingData) : AlertDialog(context) {
    /**
     * Base step for staggering the animations: with 50, animacionIntro fades views at 600, 700 and
     * 800, and animacionBuscador at 100, 500, 600 and 700.
     */
    val DELAY = 50
    private var startClickTime: Long = 0
    private var staggeredGridLayoutManager: StaggeredGridLayoutManager? = null
    var isCancel = false
    var rv: RecyclerView? = null
    var dataArrayList: List<Item_Unidades>? = null
    var dataAdapter: AdapterItems? = null
    /**
     * Holds the latest search task, so the next keystroke or clearing the field can cancel it
     * before its stale result reaches the adapter.
     */
    var busqueda: AsyncTaskExample? = null
    private var mAnimator: SpringAdapterAnimator? = null

    var presMap: InterfazMap? = null
    /**
     * Hidden while the sheet is expanded and shown at the anchor point; the same view is also
     * handed to the adapter.
     */
    lateinit var unitys: TextView
    lateinit var unitys2: TextView
    lateinit var close2: ImageView
    lateinit var close1: ImageView
    lateinit var rlbar : RelativeLayout
    lateinit var ln1: LinearLayout
    lateinit var codeA1: TextView
    lateinit var alertView: LinearLayout


    override fun show() {
        super.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the findViewById calls below; otherwise they return null, and assigning
        // null to the non-null lateinit fields throws.
        setContentView(R.layout.alerta_unidad)

        //INICIALIZANDO VISTAS
        rv= findViewById<RecyclerView>(R.id.rv)
        rlbar= findViewById<RelativeLayout>(R.id.rlbar)
        ln1= findViewById<LinearLayout>(R.id.ln1)
        alertView= findViewById<LinearLayout>(R.id.alertView)
        close1= findViewById<ImageView>(R.id.close)
        close2= findViewById<ImageView>(R.id.close2)
        unitys= findViewById<TextView>(R.id.unidadesSelDato)
        unitys2= findViewById<TextView>(R.id.unidadesSelDato2)

        val window = window
        // Gives the window a transparent background, full-screen size and bottom gravity, so only
        // the bottom sheet inside the layout is visible over the screen behind it.
        this.setCancelable(true)
        if (window != null) {
            val animationSource = R.style.yourCustomDialogAnimation
            window.getAttributes().windowAnimations = animationSource;
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.BOTTOM)
        }

        //INICIALIZA EL BOTTOM SHEETS
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinatorlayout)
        val layoutBottomSheet = coordinatorLayout.findViewById<NestedScrollView>(R.id.bottom_sheet)
        val behavior = BottomSheetBehaviorGoogleMapsLike.from(layoutBottomSheet)

        behavior.state = BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED

        rlbar.visibility= View.VISIBLE
        unitys.visibility= View.GONE
        val fab= findViewById<RelativeLayout>(R.id.rlfab)
        fab.visibility= View.GONE

        //DIALOG BEHAVIOR
        behavior.addBottomSheetCallback(object : BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED -> {
                        Log.d("bottomsheet-", "STATE_EXPANDED")
                        rlbar.visibility= View.VISIBLE
                        unitys.visibility= View.GONE
                        val fab= findViewById<RelativeLayout>(R.id.rlfab)
                        fab.visibility= View.GONE
                        animacionBuscador()

                    }
                    // Collapsing the sheet closes the whole dialog, so the sheet acts as either
                    // expanded, anchored or gone.
                    BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED -> {
                        Log.d("bottomsheet-", "STATE_COLLAPSED")
                        behavior.state=BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED
                        dismiss()
                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_DRAGGING -> Log.d("bottomsheet-", "STATE_DRAGGING")
                    BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN -> Log.d("bottomsheet-", "STATE_HIDDEN")
                    // At the anchor point the toolbar bar gives way to the fab, alertView and the
                    // unitys label.
                    BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT ->{
                        Log.d("bottomsheet-", "STATE_ANCHOR_POINT")
                        rlbar.visibility= View.GONE
                        val fab= findViewById<RelativeLayout>(R.id.rlfab)
                        fab.visibility= View.VISIBLE
                        alertView.visibility= View.VISIBLE
                        unitys.visibility= View.VISIBLE
                    }
                    else -> Log.d("bottomsheet-", "STATE_SETTLING")
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset grows as the sheet is pulled up. At 0.3, rlbar is hidden, scroll
                // alpha becomes 1.2 and the sheet alpha 0.8, while title, search and close stay at
                // 1. At 0.8, scroll is 0.7, the sheet is 1, and title, search and close fade to
                // 0.2.
                if (slideOffset.toDouble()<0.99){
                    rlbar.visibility=View.GONE
                }else{
                    rlbar.alpha= (slideOffset)
                }

                val scroll = findViewById<ImageView>(R.id.scroll)
                scroll.alpha = 1.5f - slideOffset

                if (slideOffset.toDouble()<0.5){
                    val layoutBottomSheet = findViewById<NestedScrollView>(R.id.bottom_sheet)
                    layoutBottomSheet.alpha= (slideOffset+0.5f)
                }else{
                    val layoutBottomSheet = findViewById<NestedScrollView>(R.id.bottom_sheet)
                    layoutBottomSheet.alpha= (1f)
                }

                if (slideOffset.toDouble()>0.5){
                    val titulo = findViewById<TextView>(R.id.titulo)
                    titulo.alpha= (1f - slideOffset)
                    val buscar = findViewById<ImageView>(R.id.buscar)
                    buscar.alpha= (1f - slideOffset)
                    val close = findViewById<ImageView>(R.id.close)
                    close.alpha= (1f - slideOffset)
                }else{
                    val titulo = findViewById<TextView>(R.id.titulo)
                    titulo.alpha= (1f)
                    val buscar = findViewById<ImageView>(R.id.buscar)
                    buscar.alpha= (1f)
                    val close = findViewById<ImageView>(R.id.close)
                    close.alpha= (1f)
                }
            }
        })

        val toolbar = findViewById<ImageView>(R.id.buscar)
        // Tapping the search icon pushes the sheet back to expanded, which runs the STATE_EXPANDED
        // branch again.
        toolbar.setOnClickListener {
            behavior.state = BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED
            System.out.println("buscar de ")
        }

        //////////////////////////////control de elementos visuales del bottom sheet
        val desis = findViewById<ImageView>(R.id.close)
        // Clears the stored "ArrayItems" string in the "UnidadInfo" preferences before closing;
        // apply writes to disk in the background. close2 below does the same.
        desis.setOnClickListener {
            val sharedPref =context!!.getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE)
            with(sharedPref.edit()){
                putString("ArrayItems", "")
                apply()
            }
            super.dismiss()
        }
        close2.setOnClickListener {
            val sharedPref =context!!.getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE)
            with(sharedPref.edit()){
                putString("ArrayItems", "")
                apply()
            }
            super.dismiss()
        }

        val btn = findViewById<Button>(R.id.btnDone)
        // Unlike the two close buttons, done leaves the stored "ArrayItems" value as it is.
        btn.setOnClickListener {
            super.dismiss()
        }

        //INICIALIZANDO RECYCLERVIEW
        this.staggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rv!!.layoutManager = this.staggeredGridLayoutManager
        rv!!.setHasFixedSize(true)
        // Nested scrolling is turned off so that dragging inside the list is handled by the
        // sheet's NestedScrollView.
        rv!!.isNestedScrollingEnabled = false
        rv!!.isFocusable = false

        // Starts from the frequent list, empty when it is null, so the adapter is never built with
        // a null list.
        dataArrayList = masvisitadas.orEmpty()

        mAnimator = SpringAdapterAnimator(rv!!)
        mAnimator!!.setSpringAnimationType(SpringAdapterAnimationType.SLIDE_FROM_BOTTOM)
        mAnimator!!.addConfig(85, 15)
        // A null masvisitadas starts the list empty. Any exception is only printed, and rv is left
        // without an adapter.
        try {
            dataAdapter = AdapterItems(dataArrayList!!, mAnimator!!,this,mapa,context,sesion,unitys,unitys2,load)
            rv!!.adapter = dataAdapter
        }catch (e: Exception){
            print("error alerta unidades  $e")
        }
        // With no frequent units, the empty-history label is shown instead of an empty list.
        if (masvisitadas.isNullOrEmpty()){
            val historialVacio= findViewById<TextView>(R.id.historialVacio)
            historialVacio.visibility = View.VISIBLE
        }

        //ELEMENTOS DE DIALOG
        val txtInputLayout= findViewById<EditText>(R.id.unidad)
        text@ txtInputLayout.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sf: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty query restores the frequent list. It cancels any pending search first,
                // so that a late result cannot overwrite the list. dataAdapter!! throws here if
                // the adapter was not created above.
                if ("" == sf.toString()) {//NO BUSCA
                    if (masvisitadas.isNullOrEmpty()){
                        val historialVacio= findViewById<TextView>(R.id.historialVacio)
                        historialVacio.visibility = View.VISIBLE
                    }else{
                        val historialVacio= findViewById<TextView>(R.id.historialVacio)
                        historialVacio.visibility = View.GONE
                        val frecuentes= findViewById<TextView>(R.id.frecuentes)
                        frecuentes.visibility = View.VISIBLE
                    }
                    busqueda?.cancel(true)
                    dataAdapter!!.data = masvisitadas.orEmpty()
                    dataAdapter!!.notifyDataSetChanged()

                } else {
                    // Any non-empty query runs the filter through the inner AsyncTask. Its result
                    // replaces the adapter data in onPostExecute, unless a later keystroke has
                    // cancelled it. The task is started from the main thread.
                    act.runOnUiThread(Runnable {
                        // cancel(true) makes AsyncTask skip onPostExecute for the old task. A
                        // fresh instance is created because an AsyncTask can be executed only
                        // once.
                        busqueda?.cancel(true)
                        busqueda = AsyncTaskExample()
                        busqueda!!.execute(sf.toString())
                    })
                }
            }
        })

    }

    /**
     * Fades in the title, close and search icons one after another, each 2*DELAY later than the
     * last.
     */
    fun animacionIntro(){
        val emp = Animations()
        val titulo = findViewById<TextView>(R.id.titulo)
        emp.alpha(titulo, (12*DELAY))
        val conf = Animations()
        val close = findViewById<ImageView>(R.id.close)
        conf.alpha(close, (14*DELAY))

        val mapas = Animations()
        val buscar = findViewById<ImageView>(R.id.buscar)
        mapas.alpha(buscar, (16*DELAY))
    }
    /**
     * Runs each time the sheet reaches the expanded state: it slides ln1 in first, then fades in
     * the second search icon, the input and the close icon.
     */
    fun animacionBuscador(){
        val emp = Animations()
        emp.animateTranslateX(ln1, 2*DELAY)

        val buscar2 = Animations()
        val buscar= findViewById<ImageView>(R.id.buscar2)
        buscar2.alpha(buscar, (10*DELAY))

        val unidad = Animations()
        val txtInputLayout= findViewById<EditText>(R.id.unidad)
        unidad.alpha( txtInputLayout, (12*DELAY))

        val close = Animations()
        val cl= findViewById<ImageView>(R.id.close)
        close.alpha(cl, (14*DELAY))
    }

    //TAREA ASINCRONA DE BUSQUEDA
    @SuppressLint("StaticFieldLeak")
    inner class AsyncTaskExample : AsyncTask<String?, Void?, List<Item_Unidades>?>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: String?): List<Item_Unidades>? {

            System.out.println("doInBackground ")

            // The caller always passes sf.toString(), so the single parameter is the current query
            // text.
            val query = params[0]!!
            // Filters the full data list, not the frequent list, by a case-insensitive substring
            // match on name. A null data list finds nothing; a null name throws through the !!.
            val filtered = data.orEmpty().filter { it.name!!.contains(query,true) }
            return filtered
        }

        /**
         * Runs on the main thread, where the adapter must be changed.
         */
        override fun onPostExecute(result: List<Item_Unidades>?) {
            super.onPostExecute(result)
            System.out.println("ON POST EXECUTE")

                // Long results are cut before reaching the adapter. With 100 matches only the
                // first 60 are shown, while 60 or fewer matches are shown whole.
                if (result!!.size > 60){
                    val subList: List<Item_Unidades> = result.subList(0, 60)
                        dataAdapter!!.data = subList
                        dataAdapter!!.notifyDataSetChanged()
                }else{
                        dataAdapter!!.data = result
                        dataAdapter!!.notifyDataSetChanged()
                }
        }
    }


}
