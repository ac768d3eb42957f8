/*
 * Shows a full-screen bottom-sheet dialog for choosing a period. It opens listing masvisitadas,
 * and text typed into the grupo field filters the full data list in an AsyncTask whose result
 * replaces the adapter's data. Changes in bottom-sheet state switch between a compact view (rlfab
 * and alertView shown) and an expanded search bar (rlbar shown and animated by animacionBuscador);
 * reaching the collapsed state dismisses the dialog. onSlide fades the headers and the sheet as it
 * moves. The lateinit views are assigned at the top of onCreate, and busqueda holds the latest
 * search so each keystroke can cancel the one before it.
 */
package com.example.busmengps.ui.Alertas.AlertaPeriodoReporte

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
import com.example.busmengps.ui.Alertas.AlertaPeriodoReporte.Adapter.AdapterItemsPeriodo
import com.example.busmengps.ui.Opciones.Modelo.Item_Periodo
import com.mahc.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike

/**
 * data is the full list that searches filter, and masvisitadas is the list shown while the query
 * is empty. act posts the search start onto the UI thread. sesion and PeriodoS are only handed on
 * to the adapter.
 */
class AlertaPeriodoReporte(context: Context,var data:List<Item_Periodo>, var masvisitadas:List<Item_Periodo>, var act:Activity, var sesion:String, var PeriodoS: TextView) : AlertDialog(context){


    var rv: RecyclerView? = null
    private lateinit var staggeredGridLayoutManager: StaggeredGridLayoutManager
    private var mAnimator: SpringAdapterAnimator? = null
    var dataAdapter: AdapterItemsPeriodo? = null
    /**
     * Latest search task. A new task replaces it on every non-empty keystroke, and clearing the
     * field cancels it.
     */
    var busqueda: AsyncTaskExample? = null
    /**
     * Set to masvisitadas in onCreate and used only to build the adapter.
     */
    var dataArrayList: List<Item_Periodo>? = null

    /**
     * Base step for the staggered delays in animacionBuscador. The multipliers 2, 10, 12 and 14
     * start ln1, buscar2, grupo and close in that order.
     */
    val DELAY = 50
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_periodo_reporte)

        // These assignments must run before any sheet callback fires, because reading an
        // unassigned lateinit property throws.
        rv=findViewById(R.id.rv)
        rlbar=findViewById(R.id.rlbar)
        ln1=findViewById(R.id.ln1)
        alertView=findViewById(R.id.alertView)
        close1=findViewById(R.id.close)
        close2=findViewById(R.id.close2)

        val window = window



        if (window != null) {
            // A transparent, full-size window anchored at the bottom leaves the coordinator
            // layout's sheet to define what is visible.
            window.attributes.windowAnimations=R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.BOTTOM)
        }
        setCancelable(true)

        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinatorlayout)
        val bottomSheet = coordinatorLayout.findViewById<View>(R.id.bottom_sheet)
        val behavior = BottomSheetBehaviorGoogleMapsLike.from(bottomSheet)
        behavior.addBottomSheetCallback(object : BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED -> {
                        Log.d("bottomsheet-", "STATE_COLLAPSED")
                        // Collapsing is treated as closing: the state is set again and the dialog
                        // is dismissed, so the sheet never stays collapsed while the dialog is
                        // shown.
                        behavior.state=BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED
                        dismiss()
                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_DRAGGING -> Log.d("bottomsheet-", "STATE_DRAGGING")
                    // Full expansion switches to search mode: the search bar appears, the compact
                    // header and alertView are hidden, and the bar's entry animation runs.
                    BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED -> {
                        Log.d("bottomsheet-", "STATE_EXPANDED")
                        rlbar.visibility=RelativeLayout.VISIBLE
                        val rl=findViewById<RelativeLayout>(R.id.rlfab)
                        rl.visibility=RelativeLayout.GONE
                        alertView.visibility=LinearLayout.GONE
                        animacionBuscador()
                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN -> Log.d("bottomsheet-", "STATE_HIDDEN")
                    // The anchor point restores the compact view and hides the search bar again.
                    BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT -> {
                        Log.d("bottomsheet-", "STATE_ANCHOR_POINT")
                        rlbar.visibility=RelativeLayout.GONE
                        val rl=findViewById<RelativeLayout>(R.id.rlfab)
                        rl.visibility=RelativeLayout.VISIBLE
                        alertView.visibility=LinearLayout.VISIBLE
                    }
                    else -> Log.d("bottomsheet-", "STATE_SETTLING")
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

                // rlbar is hidden below an offset of 0.99 and only becomes visible again in
                // STATE_EXPANDED. Above that offset its alpha follows the offset, for example
                // 0.995 gives 0.995.
                if(slideOffset.toDouble()<0.99){
                    rlbar.visibility=RelativeLayout.GONE

                }else{
                    rlbar.alpha=slideOffset
                }


                val scroll=findViewById<ImageView>(R.id.scroll)
                // The handle fades as the sheet rises: offset 0.5 gives 1.0 and full expansion
                // gives 0.5.
                scroll.alpha=1.5f-slideOffset



                // Below half height the sheet's alpha is offset plus 0.5, for example 0.2 gives
                // 0.7. From 0.5 upward the sheet is fully opaque.
                if(slideOffset.toDouble()<0.5){
                    val bottomsheetlayout =findViewById<NestedScrollView>(R.id.bottom_sheet)
                    bottomsheetlayout.alpha=(slideOffset+0.5f)
                }else{
                    val bottomsheetlayout =findViewById<NestedScrollView>(R.id.bottom_sheet)
                    bottomsheetlayout.alpha=1f
                }


                // Above half height the title, search icon and close icon fade as 1 minus offset,
                // for example 0.75 gives 0.25 and full expansion gives 0.
                if(slideOffset.toDouble()>0.5){

                    val titulo= findViewById<TextView>(R.id.titulo)
                    val alpha:Float=1f-slideOffset

                    titulo.alpha=alpha

                    val buscar= findViewById<ImageView>(R.id.buscar)
                    buscar.alpha=alpha

                    val close= findViewById<ImageView>(R.id.close)
                    close.alpha=alpha

                }else{
                    val titulo= findViewById<TextView>(R.id.titulo)
                    titulo.alpha=1f

                    val buscar= findViewById<ImageView>(R.id.buscar)
                    buscar.alpha=1f

                    val close= findViewById<ImageView>(R.id.close)
                    close.alpha=1f

                }

            }
        })

        findViewById<ImageView>(R.id.buscar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Expanding the sheet makes onStateChanged enter search mode, so this icon click
                // is the route into searching.
                behavior.state=BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED
                System.out.println("buscar de ")
            }
        })

        findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        close2.setOnClickListener{
                dismiss()
        }

        // Single-column vertical grid. Nested scrolling is off so scrolling is left to the
        // enclosing sheet.
        staggeredGridLayoutManager =  StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv!!.setLayoutManager(staggeredGridLayoutManager)
        rv!!.setHasFixedSize(true)
        rv!!.setNestedScrollingEnabled(false);
        rv!!.setFocusable(false);

        dataArrayList = masvisitadas

        mAnimator = SpringAdapterAnimator(rv!!)
        mAnimator!!.setSpringAnimationType(SpringAdapterAnimationType.SLIDE_FROM_BOTTOM)
        mAnimator!!.addConfig(85, 15)
        // If building the adapter throws, the error is printed and dataAdapter stays null.
        try {
            dataAdapter = AdapterItemsPeriodo(dataArrayList!!, mAnimator!!,this,getContext(),sesion,PeriodoS)
            rv!!.setAdapter(dataAdapter!!)
        }catch (e:Exception){
            print("error alerta unidades  "+e)
        }

        // An empty masvisitadas shows the empty-history message in place of the frequent-items
        // header.
        if(masvisitadas.isEmpty()){
            findViewById<TextView>(R.id.historialVacio).visibility=TextView.VISIBLE
            findViewById<TextView>(R.id.frecuentes).visibility=TextView.GONE
        }else{
            findViewById<TextView>(R.id.frecuentes).visibility=TextView.VISIBLE
            findViewById<TextView>(R.id.historialVacio).visibility=TextView.GONE
        }

        findViewById<EditText>(R.id.grupo).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sf: CharSequence?, start: Int, before: Int, count: Int) {

                // An empty query restores masvisitadas. Cancelling the pending search stops its
                // onPostExecute from running, so a late result cannot overwrite the restored list.
                if(sf.toString().equals("")){
                    if(masvisitadas.isEmpty()){
                        findViewById<TextView>(R.id.historialVacio).visibility=TextView.VISIBLE
                        findViewById<TextView>(R.id.frecuentes).visibility=TextView.GONE
                    }else{
                        findViewById<TextView>(R.id.historialVacio).visibility=TextView.GONE
                        findViewById<TextView>(R.id.frecuentes).visibility=TextView.VISIBLE
                    }
                    busqueda?.cancel(true)
                    dataAdapter!!.data = masvisitadas
                    dataAdapter!!.notifyDataSetChanged()

                }else {

                    // The task of the keystroke before is cancelled, and the new one is started
                    // from the main thread.
                    val t = Runnable {
                        busqueda?.cancel(true)
                        busqueda = AsyncTaskExample()
                        busqueda!!.execute(sf.toString())

                    }
                    act.runOnUiThread(t)
                }
            }
        })


    }
    /**
     * Only delegates to AlertDialog.show.
     */
    override fun show() {
        super.show()
    }

    /**
     * The task takes the query string as input and returns the filtered list. The progress type is
     * never published. As an inner class it reads data and dataAdapter from the dialog.
     */
    public inner class AsyncTaskExample : AsyncTask<String, List<Item_Periodo>, List<Item_Periodo>>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }


        override fun doInBackground(vararg name: String?): List<Item_Periodo> {
            System.out.println("doInBackground ")
            // execute passes exactly one query, so only the first argument is read.
            var busqueda=name[0]!!
            // Case-insensitive substring match that keeps the order of data, for example "ene"
            // matches "Enero". A null periodo makes the !! throw.
            return data.filter {periodo-> (periodo.periodo!!.contains(busqueda,true))}

        }
        /**
         * Runs on the main thread, where the adapter's data is replaced and the list redrawn.
         */
        override fun onPostExecute(result: List<Item_Periodo>) {
            super.onPostExecute(result)
            System.out.println("ON POST EXECUTE")
            // 61 or more matches are cut to the first 60. Exactly 60 matches are all shown.
            if(result.size> 60){
                dataAdapter!!.data = result.subList(0, 60)
                dataAdapter!!.notifyDataSetChanged()
            }else{

                dataAdapter!!.data = result
                dataAdapter!!.notifyDataSetChanged()

            }
        }
    }


    /**
     * Each view gets its own Animations instance. The delays are 100, 500, 600 and 700 for DELAY
     * 50, so the views appear one after another.
     */
    public fun animacionBuscador() {

        //ln1
        val a =Animations()
        a.animateTranslateX(ln1,DELAY*2)

        //buscar2
        val alpha =Animations()
        alpha.alpha(findViewById(R.id.buscar2),DELAY*10)

        //grupo
        val grupo =Animations()
        grupo.alpha(findViewById(R.id.grupo),DELAY*12)

        //close
        val close =Animations()
        close.alpha(findViewById(R.id.close),DELAY*14)


    }


    //propiedades rs
    lateinit var alertView:LinearLayout
    lateinit var rlbar:RelativeLayout
    lateinit var ln1:LinearLayout
    lateinit var close1:ImageView
    lateinit var close2:ImageView
}
