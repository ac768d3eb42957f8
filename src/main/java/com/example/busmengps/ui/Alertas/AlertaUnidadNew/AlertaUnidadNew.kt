/*
 * A search-and-select dialog for units and groups, laid out as a bottom sheet over a map screen.
 * onCreate binds the views, expands the sheet, builds the shared AdapterItemsUnidades and then
 * calls initUI, which sets up two tabs whose selection sets tipo (0 for units, 1 for groups). Each
 * keystroke in the search field starts one of two AsyncTasks, chosen by tipo, that filters the
 * full list off the main thread and puts at most 60 matches into the adapter. Clearing the field
 * cancels the pending task and restores the history list. The tab and search listeners use
 * dataAdapter with !!, so it must exist before they fire.
 */
package com.example.busmengps.ui.Alertas.AlertaUnidadNew

import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.example.busmengps.Componentes.RecyclerViewAnimation.SpringAdapterAnimationType
import com.example.busmengps.Componentes.RecyclerViewAnimation.SpringAdapterAnimator
import com.example.busmengps.Componentes.Utils.Animations
import com.example.busmengps.R
import com.example.busmengps.ui.Alertas.AlertaUnidadNew.Adapter.AdapterItemsUnidades
import com.example.busmengps.ui.Alertas.AlertaUnidadNew.Modelo.fragment_ejemplo
import com.example.busmengps.ui.Alertas.AlertasGenerales.LoadingData
import com.example.busmengps.ui.BaseMain.Interfaz.InterfazMap
import com.example.busmengps.ui.BaseMain.Interfaz.InterfazSelectUnidades
import com.example.busmengps.ui.Opciones.Modelo.Item_Grupo
import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.tabs.TabLayout
import com.mahc.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike

/**
 * data is the full unit list that searches filter, masvisitadas is the history shown while the
 * query is empty, and dataG is the group list. mapa, sesion, load and act are handed on to the
 * adapter or used to reach the UI thread, and frg backs the tab pager.
 */
class AlertaUnidadNew(context: Context, var data: List<Item_Unidades>?, var masvisitadas: List<Item_Unidades>?, var dataG: List<Item_Grupo>?, var act: Activity,  var mapa: GoogleMap, var sesion: String, var load: LoadingData, var vista:InterfazSelectUnidades,var frg: FragmentManager): AlertDialog(context) {

    private var mAnimator: SpringAdapterAnimator? = null
    private lateinit var staggeredGridLayoutManager: StaggeredGridLayoutManager
    /**
     * Copied from dataG in onCreate and shown as the group history whenever the query is empty on
     * the groups tab.
     */
    var visitadasG: List<Item_Grupo>? = null
    lateinit var close1: ImageView
    lateinit var close2: ImageView
    var presMap: InterfazMap? = null
    lateinit var unitys: TextView
    lateinit var unitys2: TextView

    lateinit var ln1: LinearLayout
    /**
     * Base step for animacionBuscador, which multiplies it to stagger the animations: 100, 500,
     * 600 and 700.
     */
    val DELAY = 50
    var rv: RecyclerView? = null
    /**
     * Selects which list the search works on and which task runs: 0 for units, 1 for groups. It is
     * set by onTabSelected and passed to vista.selectUnidades when Done is pressed.
     */
    var tipo: Int = 0
    var vpHorizontalNtb: ViewPager? = null
    var posicion: Int = 0
    var adpater: MyPagerAdapter? = null
    var ntbHorizontal: TabLayout? = null
    lateinit var rlbar: RelativeLayout
    lateinit var rlfab: RelativeLayout
    lateinit var alertView: LinearLayout
    /**
     * Set to masvisitadas (or an empty list) in onCreate. Both unidades and grupos return this
     * same unit list.
     */
    var dataArrayList: List<Item_Unidades>? = null
    var dataAdapter: AdapterItemsUnidades? = null
    /**
     * Kept so that the next keystroke or an emptied query can cancel a search that is still
     * running.
     */
    var busqueda: AsyncTaskExample? = null
    var busquedaG: AsyncTaskExample2? = null
    var dialogload: LoadingData? = null

    val unidades: List<Item_Unidades>?
        get() = dataArrayList

    val grupos: List<Item_Unidades>?
        get() = dataArrayList

    /**
     * Each view is bound before any listener uses it, and dataAdapter is built before initUI
     * installs the tab listener that dereferences it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_unidad_new)
        rv=findViewById<RecyclerView>(R.id.rv)
        rlbar = findViewById(R.id.rlbar)
        rlfab = findViewById(R.id.rlfab)
        ln1 = findViewById(R.id.ln1)
        alertView = findViewById(R.id.alertView)
        close1 = findViewById(R.id.close)
        close2 = findViewById(R.id.close2)
        unitys = findViewById(R.id.unidadesSelDato)
        unitys2 = findViewById(R.id.unidadesSelDato2)
        // A null dataG throws here, before the window or any listener is set up.
        visitadasG=dataG!!
        dialogload = LoadingData(context)
        val window = this.window
        this.setCancelable(true)
        // Fills the whole window at the bottom with a transparent background, so only the sheet's
        // own layout is visible.
        if (window != null) {
            val params = window.attributes
            params.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.setGravity(Gravity.BOTTOM)
        }


        val nestedScrollView2 = findViewById<CoordinatorLayout>(R.id.coordinatorlayout)
        val behavior = BottomSheetBehaviorGoogleMapsLike.from(nestedScrollView2.findViewById<View>(R.id.bottom_sheet))
        // The sheet opens expanded. The visibilities below match the expanded layout, but unitys2
        // stays hidden until the callback first reports STATE_EXPANDED.
        behavior.state = BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED
        rlbar.visibility=View.VISIBLE
        rlfab.visibility=View.GONE
        unitys.visibility=View.GONE
        unitys2.visibility=View.GONE
        findViewById<RelativeLayout>(R.id.dataInit).visibility=View.GONE
        // Expanded shows the search bar and runs the reveal animation. The anchor point shows a
        // compact layout with the fab, the unit counter and dataInit. Collapsing the sheet
        // dismisses the dialog.
        behavior.addBottomSheetCallback(object : BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehaviorGoogleMapsLike.STATE_DRAGGING -> Log.d("bottomsheet-", "STATE_DRAGGING")
                    BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED -> {
                        Log.d("bottomsheet-", "STATE_EXPANDED")
                        rlbar.visibility=View.VISIBLE
                        unitys.visibility=View.GONE
                        unitys2.visibility=View.VISIBLE
                        rlfab.visibility=View.GONE
                        animacionBuscador()
                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED -> {
                        Log.d("bottomsheet-", "STATE_COLLAPSED")
                        behavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED)
                        this@AlertaUnidadNew.dismiss()
                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN -> Log.d("bottomsheet-", "STATE_HIDDEN")
                    BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT -> {
                        Log.d("bottomsheet-", "STATE_ANCHOR_POINT")
                        rlbar.visibility=View.GONE
                        rlfab.visibility=View.VISIBLE
                        unitys.visibility=View.VISIBLE
                        unitys2.visibility=View.GONE
                        findViewById<RelativeLayout>(R.id.dataInit).visibility=View.VISIBLE
                    }
                    else -> Log.d("bottomsheet-", "STATE_SETTLING")

                }
            }

            // Example: at offset 0.3 the search bar is gone, the scroll hint alpha is 1.2, the
            // sheet alpha is 0.8 and the title row stays at 1. At 0.7 the sheet alpha is 1 and the
            // title, search and close icons fade to 0.3. At 0.995 only rlbar's alpha changes; it
            // becomes visible again through the STATE_EXPANDED callback.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset < 0.99) {
                    rlbar.visibility=View.GONE
                } else {
                    rlbar.alpha = slideOffset
                }
                findViewById<ImageView>(R.id.scroll).alpha = 1.5f - slideOffset
                if (slideOffset < 0.5) {
                    findViewById<NestedScrollView>(R.id.bottom_sheet).alpha = 0.5f + slideOffset
                } else {

                    findViewById<NestedScrollView>(R.id.bottom_sheet).alpha = 1f
                }

                if (slideOffset > 0.5) {
                    findViewById<TextView>(R.id.titulo).alpha = 1f - slideOffset
                    findViewById<ImageView>(R.id.buscar).alpha = 1f- slideOffset
                    findViewById<ImageView>(R.id.close).alpha = 1f - slideOffset

                } else {

                    findViewById<TextView>(R.id.titulo).alpha = 1f
                    findViewById<ImageView>(R.id.buscar).alpha = 1f
                    findViewById<ImageView>(R.id.close).alpha = 1f
                }

            }
        })

        vpHorizontalNtb = findViewById<ViewPager>(R.id.vp_horizontal_ntb)
        ntbHorizontal=findViewById<TabLayout>(R.id.ntb_horizontal)
        // The search icon only expands the sheet. The reveal animation then runs from the
        // STATE_EXPANDED callback.
        findViewById<ImageView>(R.id.buscar).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                behavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED)
            }

        })

        // Resets the stored ArrayItems entry in UnidadInfo to an empty string before closing.
        // apply writes in the background, so the dialog closes without waiting. close2 below does
        // the same.
        findViewById<ImageView>(R.id.close).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val edit = context.getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE).edit()
                var arrayitems=""
                edit.putString("ArrayItems",arrayitems)
                edit.apply()
                this@AlertaUnidadNew.dismiss()

            }

        })

        close2.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val edit = context.getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE).edit()
                var arrayitems=""
                edit.putString("ArrayItems",arrayitems)
                edit.apply()
                this@AlertaUnidadNew.dismiss()

            }

        })

        // Reports the current tab type to the caller, then closes the dialog.
        findViewById<Button>(R.id.btnDone).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                vista.selectUnidades(tipo)
                this@AlertaUnidadNew.dismiss()

            }

        })

        // A single-column staggered grid behaves as a vertical list. Nested scrolling is turned
        // off so that the sheet's NestedScrollView handles scrolling.
        staggeredGridLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        rv!!.setLayoutManager(staggeredGridLayoutManager)
        rv!!.setHasFixedSize(true);
        rv!!.setNestedScrollingEnabled(false)
        rv!!.setFocusable(false)
        dataArrayList=masvisitadas.orEmpty()
        mAnimator = SpringAdapterAnimator(rv!!);
        mAnimator!!.setSpringAnimationType(SpringAdapterAnimationType.SLIDE_FROM_BOTTOM);
        mAnimator!!.addConfig(85,15)
        // A null masvisitadas or data gives an empty list. Any exception is dropped, dataAdapter
        // stays null and rv gets no adapter.
        try{
           dataAdapter= AdapterItemsUnidades(dataArrayList!!,dataG!!, data.orEmpty(),mAnimator!!,this@AlertaUnidadNew, mapa, context,  sesion,unitys,unitys2,load,tipo)
            rv!!.adapter =dataAdapter
        }catch (e:Exception){
        }
        // Shows the empty-history message when there is no most-visited list. The same check runs
        // again whenever the query is cleared on the units tab.
        if(masvisitadas==null||masvisitadas!!.isEmpty()){
            findViewById<TextView>(R.id.historialVacio).visibility=View.VISIBLE
        }
        findViewById<EditText>(R.id.unidad).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(sf: CharSequence?, start: Int, before: Int, count: Int) {



                // On the units tab, an empty query brings back the history list, and any other
                // text starts a background search over data.
                if (tipo == 0)

                {

                    if (sf.toString()=="") {
                        if(masvisitadas==null||masvisitadas!!.isEmpty()){
                            findViewById<TextView>(R.id.historialVacio).visibility=View.VISIBLE

                        }else{
                            findViewById<TextView>(R.id.historialVacio).visibility=View.GONE
                            findViewById<TextView>(R.id.frecuentes).visibility=View.VISIBLE
                        }
                        // A task cancelled with AsyncTask.cancel does not reach onPostExecute, so
                        // a search that was still running cannot overwrite the restored history.
                        busqueda?.cancel(true)
                        dataAdapter!!.data = masvisitadas.orEmpty()
                        dataAdapter!!.notifyDataSetChanged()
                    }else{
                        // A non-empty query filters the full list in doInBackground, and the
                        // result is applied in onPostExecute. Each keystroke cancels the task
                        // of the one before and starts a new one from the main thread.
                        act.runOnUiThread(Runnable {
                            busqueda?.cancel(true)
                            busqueda = AsyncTaskExample()
                            busqueda!!.execute(sf.toString())})
                    }
                }

                // On the groups tab the same steps use visitadasG and AsyncTaskExample2, writing
                // to the adapter's dataG instead of data.
                if (tipo==1) {

                    if (sf.toString()==""){
                        if(visitadasG==null||visitadasG!!.isEmpty()){
                            findViewById<TextView>(R.id.historialVacio).visibility=View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.historialVacio).visibility=View.GONE
                            findViewById<TextView>(R.id.frecuentes).visibility=View.VISIBLE
                        }

                        busquedaG?.cancel(true)
                        dataAdapter!!.dataG = visitadasG as MutableList<Item_Grupo>
                        dataAdapter!!.notifyDataSetChanged()
                    }else{
                        act.runOnUiThread(Runnable {
                            busquedaG?.cancel(true)
                            busquedaG = AsyncTaskExample2()
                            busquedaG!!.execute(sf.toString()) })
                    }

                }

            }

        })

        // Runs after dataAdapter has been assigned, because selecting a tab writes to the adapter
        // through !!.
        initUI()
        var cs = ntbHorizontal!!.getTabAt(0)!!.getCustomView()!!
        var tv = cs.findViewById<TextView>(R.id.textViewTitle4Tab)
    }


    override fun show() {
        super.show()

    }
    /**
     * Gives the pager a two-page adapter, links the tab layout to it, replaces each tab with a
     * custom title view, and then installs the listener that recolours titles and switches tipo.
     */
    private fun initUI() {
        adpater = MyPagerAdapter(frg)
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        vpHorizontalNtb!!.setOffscreenPageLimit(2)
        vpHorizontalNtb!!.setAdapter(adpater)

        ntbHorizontal=findViewById<TabLayout>(R.id.ntb_horizontal)

        ntbHorizontal!!.setupWithViewPager(vpHorizontalNtb)
        // Runs once per tab. getTabView indexes tabTitles, so there can be no more tabs than
        // titles.
        for (i in 0..ntbHorizontal!!.getTabCount() - 1) {
            ntbHorizontal!!.getTabAt(i)!!.setCustomView(adpater!!.getTabView(i))

        }
        ntbHorizontal!!.setOnTabSelectedListener( object: TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            // The title of the tab being left turns colorOverlay2, and the selected one turns
            // colorPrimaryDark below.
            override fun onTabUnselected(tab: TabLayout.Tab) {

                var cs = tab.getCustomView()!!

                var tv = cs.findViewById<TextView>(R.id.textViewTitle4Tab)
                tv.setTextColor(context.resources.getColor(R.color.colorOverlay2))
            }

            override fun onTabSelected(tab: TabLayout.Tab) {

               var pos = tab.getPosition()
               this@AlertaUnidadNew.posicion = pos
               vpHorizontalNtb!!.setCurrentItem(pos)

               var cs = tab.getCustomView()!!
                var tv = cs.findViewById<TextView>(R.id.textViewTitle4Tab)
                tv.setTextColor(context.resources.getColor(R.color.colorPrimaryDark))
                // Tab 0 puts the history list back in the adapter whatever the search field holds.
                // Tab 1 changes only tipo, so the adapter keeps its current lists until the next
                // keystroke.
                if(pos==0){
                    Log.e("select 0", ".-.-.-..-. "+posicion)
                    dataAdapter!!.data = unidades.orEmpty()
                    dataAdapter!!.tipo = 0
                    dataAdapter!!.notifyDataSetChanged()
                    tipo=0
                }
                if(pos==1){
                    Log.e("select 1",".-.-.-..-. "+posicion)
                    dataAdapter!!.tipo = 1
                    dataAdapter!!.notifyDataSetChanged()
                    tipo=1

                }
                if(pos==2){
                    Log.e("select 2", ".-.-.-..-. "+posicion)
                }


            }
        } )

    }

    /**
     * A staggered reveal: ln1 slides first, then the search icon, the text field and the close
     * icon fade in at growing multiples of DELAY.
     */
    fun animacionBuscador(){


        Animations().animateTranslateX(ln1,DELAY*2)
        Animations().alpha(findViewById<ImageView>(R.id.buscar2),DELAY*10)
        Animations().alpha(findViewById<EditText>(R.id.unidad),DELAY*12)
        Animations().alpha(findViewById<ImageView>(R.id.close),DELAY*14)

    }
    /**
     * getCount returns 2, so the pager only asks for positions 0 and 1. Each position gets a new
     * fragment_ejemplo built from a label string.
     */
    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(pos: Int): Fragment {

            return when (pos) {
                0 -> {

                    fragment_ejemplo.newInstance("1")
                }
                1 -> fragment_ejemplo.newInstance("SecondFragment, Instance 2")
                else -> fragment_ejemplo.newInstance("ThirdFragmentw, Instance 1")

            }

        }

        override fun getCount(): Int {
            return 2
        }
        /**
         * There must be one title per page. Position 0 is the units tab and 1 the groups tab,
         * matching the tipo values set in onTabSelected.
         */
        private val tabTitles = arrayOf("TODAS", "GRUPOS")
        var img: ImageView? = null
        var tv: TextView? = null
        /**
         * Inflates without a parent, as TabLayout attaches the view itself. Each call overwrites
         * tv, so afterwards it holds the title of the last tab built.
         */
        fun getTabView(position: Int):View {
            val v = LayoutInflater.from(this@AlertaUnidadNew.context).inflate(R.layout.adapter_tab, null)
            tv= v.findViewById<TextView>(R.id.textViewTitle4Tab)

            tv!!.text = tabTitles[position]
            println("linteheiht "+tv!!.lineHeight)

            return v
        }

        fun getTabViewR(position: Int): View {
            val v = LayoutInflater.from(this@AlertaUnidadNew.context).inflate(R.layout.adapter_tab, null)
            tv= v.findViewById<TextView>(R.id.textViewTitle4Tab)
            tv!!.text = tabTitles[position]

            return v
        }
    }

    /**
     * Searches the full data list, not the history. Only the result is handed back to the main
     * thread.
     */
    inner class AsyncTaskExample : AsyncTask<String, Any?, List<Item_Unidades>?>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * A null data finds nothing. Matching is a case-insensitive substring test on name, and
         * an item with a null name throws inside the background task.
         */
        override fun doInBackground(vararg params: String): List<Item_Unidades>? {
            // execute is always called with the single query string, so only params[0] is read.
            val s = params[0]
            return data.orEmpty().filter { item: Item_Unidades ->
                item.name!!.contains(s, true)
            }
        }



        override fun onPostExecute(result: List<Item_Unidades>?) {
            super.onPostExecute(result)

            // Results are capped only when there are more than 60: 60 matches are shown in full,
            // while 61 are cut to the first 60. subList shares storage with result rather than
            // copying it.
            if(result!!.size>60){

                dataAdapter!!.data = result.subList(0,60)
                dataAdapter!!.notifyDataSetChanged()
            }else{
                dataAdapter!!.data = result
                dataAdapter!!.notifyDataSetChanged()
            }

        }
    }
    /**
     * The group counterpart of AsyncTaskExample. A null dataG or a group with a null name throws
     * inside the background task.
     */
    inner class AsyncTaskExample2 : AsyncTask<String, Any?, List<Item_Grupo>?>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Uses the same case-insensitive substring test as the unit search, on each group's name.
         */
        override fun doInBackground(vararg params: String): List<Item_Grupo>? {
            val s = params[0]
            return dataG!!.filter { item: Item_Grupo ->
                item.name!!.contains(s, true)
            }
        }



        /**
         * Runs on the main thread, so it can change the adapter and refresh the list right away.
         */
        override fun onPostExecute(result: List<Item_Grupo>?) {
            super.onPostExecute(result)


                    // The same cap as for units: more than 60 groups are cut to the first 60, and
                    // 60 or fewer are shown unchanged.
                    if(result!!.size>60){

                        dataAdapter!!.dataG = result.subList(0,60)
                        dataAdapter!!.notifyDataSetChanged()
                    }else{
                        dataAdapter!!.dataG = result
                        dataAdapter!!.notifyDataSetChanged()
                    }



        }
    }

}
