/*
 * Shows a full-screen, bottom-anchored dialog whose content sits in a draggable bottom sheet that
 * lists groups. It starts with the masvisitadas entries and swaps them for matches from data as
 * the user types. onCreate wires up the views and a bottom-sheet callback that fades header parts
 * while the sheet slides. It also sets up the close and search buttons and a text watcher that
 * either restores masvisitadas or starts a background AsyncTaskExample. That task filters off the
 * main thread and writes into the shared dataAdapter, so it relies on onCreate having built the
 * adapter first. Dragging the sheet to collapsed dismisses the dialog, while expanding it shows
 * the search bar and runs animacionBuscador.
 */
package com.example.busmengps.ui.Alertas.AlertaGrupoReporte

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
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
import com.example.busmengps.ui.Alertas.AlertaGrupoReporte.Adapter.AdapterItemsGrupo
import com.example.busmengps.ui.BaseMain.Interfaz.InterfazMap
import com.example.busmengps.ui.Opciones.Modelo.Item_Grupo
import com.mahc.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike

/**
 * data is the pool that searches filter, and masvisitadas is the list shown while the query is
 * empty. act is only used for runOnUiThread, and sesion and grupoS are passed unchanged to the
 * adapter.
 */
class AlertaGrupoReporte(context: Context,var data: List<Item_Grupo>?, var masvisitadas:List<Item_Grupo>?, var act: Activity, var sesion:String, var grupoS:TextView) : AlertDialog(context)  {

    private lateinit var staggeredGridLayoutManager: StaggeredGridLayoutManager
    var rv: RecyclerView? = null
    private var mAnimator: SpringAdapterAnimator? = null
    var isCancel = false
    lateinit var rlbar : RelativeLayout
    lateinit var ln1: LinearLayout
    lateinit var  codeA1: TextView
    lateinit var alertView: LinearLayout
    lateinit var close1 : ImageView
    lateinit var close2 : ImageView
    /**
     * Holds the initial list given to the adapter: masvisitadas, or an empty list when that is
     * null.
     */
    var dataArrayList: List<Item_Grupo>? = null
    var dataAdapter: AdapterItemsGrupo? = null
    /**
     * Keeps the latest search task so the next keystroke or a cleared field can cancel it before
     * it delivers results.
     */
    var busqueda: AsyncTaskExample? = null
    var presMap: InterfazMap? = null
    /**
     * Base step for animacionBuscador, which multiplies it to stagger its views.
     */
    val DELAY = 50
    private var startClickTime:Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_grupo_reporte)
        rv = findViewById<RecyclerView>(R.id.rv)
        rlbar = findViewById(R.id.rlbar)
        ln1 = findViewById(R.id.ln1)
        alertView = findViewById(R.id.alertView)
        close1 = findViewById(R.id.close)
        close2 = findViewById(R.id.close2)
        val window = this.window
        setCancelable(true)
        // A transparent background with MATCH_PARENT size and bottom gravity leaves only the sheet
        // layout visible, drawn from the bottom of the screen.
        if (window != null) {
            window.attributes.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.BOTTOM)
        }

        val root = findViewById<CoordinatorLayout>(R.id.coordinatorlayout)
        val nestedScrollView: NestedScrollView = root.findViewById(R.id.bottom_sheet)
        val behavior = BottomSheetBehaviorGoogleMapsLike.from(nestedScrollView)
        behavior.addBottomSheetCallback(object :
            BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {


                // The toolbar rlbar is hidden for any offset below 0.99 and only gets alpha here
                // near full expansion. For example, 0.995 gives alpha 0.995. This branch never
                // makes rlbar visible again; only STATE_EXPANDED does.
                if (slideOffset.toDouble() < 0.99) {
                    rlbar.visibility = View.GONE
                } else {
                    rlbar.alpha = slideOffset
                }
                var scroll = findViewById<ImageView>(R.id.scroll)
                scroll.alpha = 1.5f - slideOffset

                // Below half the sheet fades with the slide, so an offset of 0.2 gives alpha 0.7.
                // At 0.5 the value reaches 1, the same as the opaque branch, so there is no jump.
                if (slideOffset.toDouble() < 0.5) {
                    var bscroll = findViewById<NestedScrollView>(R.id.bottom_sheet)
                    bscroll.alpha = 0.5f + slideOffset

                } else {
                    var bscroll = findViewById<NestedScrollView>(R.id.bottom_sheet)
                    bscroll.alpha = 1f

                }

                // Above half, the title, search icon and close icon fade as 1 minus the offset.
                // For example, 0.8 gives 0.2, and they reach 0 when fully expanded, where rlbar
                // takes their place.
                if (slideOffset.toDouble() > 0.5) {
                    var titulo = findViewById<TextView>(R.id.titulo)
                    titulo.alpha = 1.0f - slideOffset
                    var buscar = findViewById<ImageView>(R.id.buscar)
                    buscar.alpha = 1.0f - slideOffset
                    var close1 = findViewById<ImageView>(R.id.close)
                    close1.alpha = 1.0f - slideOffset
                } else {

                    var titulo = findViewById<TextView>(R.id.titulo)
                    titulo.alpha = 1.0f
                    var buscar = findViewById<ImageView>(R.id.buscar)
                    buscar.alpha = 1.0f
                    var close = findViewById<ImageView>(R.id.close)
                    close.alpha = 1.0f
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {

                when (newState) {

                    // At the anchor point the toolbar is hidden, and the rlfab and alertView areas
                    // are shown.
                    BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT -> {
                        Log.d("bottomsheet-", "STATE_ANCHOR_POINT")
                        rlbar.visibility = View.GONE
                        var rlfab = findViewById<RelativeLayout>(R.id.rlfab)
                        rlfab.visibility = View.VISIBLE
                        alertView.visibility = View.VISIBLE
                    }

                    // Fully expanded is the search mode: the toolbar appears, the anchor-point
                    // views hide, and the search bar animates in.
                    BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED -> {

                        Log.d("bottomsheet-", "STATE_EXPANDED")
                        rlbar.visibility = View.VISIBLE
                        var rlfab = findViewById<RelativeLayout>(R.id.rlfab)
                        rlfab.visibility = View.GONE
                        alertView.visibility = View.GONE
                        animacionBuscador()

                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED -> {
                        Log.d("bottomsheet-", "STATE_COLLAPSED")

                        // Letting the sheet collapse closes the whole dialog rather than leaving a
                        // collapsed sheet on screen.
                        behavior.state = BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED
                        this@AlertaGrupoReporte.dismiss()


                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_DRAGGING ->
                        Log.d("bottomsheet-", "STATE_DRAGGING")
                    BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN ->
                        Log.d("bottomsheet-", "STATE_HIDDEN")
                    else ->
                        Log.d("bottomsheet-", "STATE_SETTLING")


                }

            }
        })

        // Expanding the sheet here fires the STATE_EXPANDED branch above, so a tap on search also
        // runs animacionBuscador.
        val buscar: ImageView = findViewById(R.id.buscar)
        buscar.setOnClickListener {
            behavior.state = BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED
            System.out.println("buscar de ")
        }
        val close: ImageView = findViewById(R.id.close)
        // Both close icons end the dialog directly, without going through the bottom-sheet states.
        close.setOnClickListener {

            super.dismiss()
        }

        close2.setOnClickListener {
            super.dismiss()
        }

        // A single vertical column makes the staggered grid behave as a plain vertical list.
        staggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)

        rv!!.layoutManager = staggeredGridLayoutManager
        rv!!.setHasFixedSize(true)
        // With nested scrolling off, drags go to the NestedScrollView bottom sheet instead of
        // being taken by the list.
        rv!!.isNestedScrollingEnabled = false
        rv!!.isFocusable = false
        dataArrayList = this.masvisitadas.orEmpty()
        // The animator is attached to rv and configured before the adapter that receives it is
        // built.
        mAnimator = SpringAdapterAnimator(rv!!)
        mAnimator!!.setSpringAnimationType(SpringAdapterAnimationType.SLIDE_FROM_BOTTOM)
        mAnimator!!.addConfig(85, 15)
        try {
            // A null masvisitadas starts the list empty. An error here is only printed and
            // dataAdapter stays null.
            dataAdapter = AdapterItemsGrupo(dataArrayList!!, mAnimator!!, this@AlertaGrupoReporte, context!!, sesion, grupoS!!)
            rv!!.adapter = dataAdapter
        } catch (emp: Exception) {

            System.out.print("error alerta unidades  " + emp)
        }

        // Picks once between the empty-history message and the frequent-groups header, depending
        // on whether masvisitadas has entries.
        if (masvisitadas.isNullOrEmpty()) {
            val visible = findViewById<TextView>(R.id.historialVacio)
            visible.visibility = View.VISIBLE
            val visible1 = findViewById<TextView>(R.id.frecuentes)
            visible1.visibility = View.GONE
        } else {
            val visible = findViewById<TextView>(R.id.frecuentes)
            visible.visibility = View.VISIBLE
            val visible1 = findViewById<TextView>(R.id.historialVacio)
            visible1.visibility = View.GONE
        }
        val grupo : EditText = findViewById(R.id.grupo)

        grupo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sf: CharSequence?, start: Int, before: Int, count: Int) {

                // Clearing the text restores masvisitadas, or an empty list when it is null.
                if (sf.toString().equals("")){
                    if (masvisitadas.isNullOrEmpty()) {
                        val visible = findViewById<TextView>(R.id.historialVacio)
                        visible.visibility = View.VISIBLE
                        val visible1 = findViewById<TextView>(R.id.frecuentes)
                        visible1.visibility = View.GONE
                    } else {
                        val visible = findViewById<TextView>(R.id.historialVacio)
                        visible.visibility = View.GONE
                        val visible1 = findViewById<TextView>(R.id.frecuentes)
                        visible1.visibility = View.VISIBLE
                    }

                    // A cancelled AsyncTask does not run onPostExecute, so a search that is still
                    // pending cannot overwrite the restored list. If adapter creation failed
                    // above, dataAdapter is null and the next line throws.
                    busqueda?.cancel(true)
                    dataAdapter!!.data = masvisitadas.orEmpty()
                    dataAdapter!!.notifyDataSetChanged()
                }else{

                    // The task of the keystroke before is cancelled, and the new one is started
                    // from the main thread.
                    act.runOnUiThread {
                        busqueda?.cancel(true)
                        // A new task is needed per keystroke because an AsyncTask instance can be
                        // executed only once.
                        busqueda = AsyncTaskExample()
                        busqueda!!.execute(sf.toString())

                    }

                }
            }
        })

    }

    override fun show() {
        super.show()
    }

    /**
     * Being an inner class lets the task read data and update dataAdapter of the enclosing dialog.
     */
    inner class AsyncTaskExample : AsyncTask<String, Void, List<Item_Grupo>>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Runs on a background thread and receives the current query as its first and only
         * argument.
         */
        override fun doInBackground(vararg textBox: String?): List<Item_Grupo>? {
            System.out.println("doInBackground ")
            val search_string: String = textBox[0]!!
            // This is a case-insensitive substring match over every entry in data, so "lin"
            // matches "Línea 1" only if the accents agree. An entry with a null name throws; a null
            // data list finds nothing.
            val respuesta = data.orEmpty().filter { it.name!!.contains(search_string, true) }
            return respuesta
        }

        override fun onPostExecute(result: List<Item_Grupo>?) {
            super.onPostExecute(result)
            System.out.println("ON POST EXECUTE")
            // Results are capped at 60 rows. For example, 75 matches show only the first 60, in
            // the order they appear in data. The cap applies through a subList view of result.
            if (result != null) {
                if (result.size > 60){
                    dataAdapter!!.data = result!!.subList(0,60)
                    dataAdapter!!.notifyDataSetChanged()
                }else{
                    dataAdapter!!.data = result
                    dataAdapter!!.notifyDataSetChanged()
                }

            } else {
                throw NullPointerException()
            }

        }
    }

    /**
     * Slides ln1 in first and then fades in the second search icon, the text field and the close
     * icon. The values passed to Animations are 100, 500, 600 and 700, so each later view gets a
     * larger value and the views appear staggered.
     */
    fun animacionBuscador(){

        Animations().animateTranslateX(ln1, DELAY * 2)

        Animations().alpha(findViewById<ImageView>(R.id.buscar2), DELAY * 10)
        Animations().alpha(findViewById<EditText>(R.id.grupo), DELAY * 12)
        Animations().alpha(findViewById<ImageView>(R.id.close), DELAY * 14)
    }


}
