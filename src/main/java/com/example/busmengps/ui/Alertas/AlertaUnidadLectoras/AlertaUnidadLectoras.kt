/*
 * Shows a bottom-sheet dialog for picking a unit: it first lists the frequently visited units, and
 * filters the full list as the user types. The sheet's state drives the layout: expanding it
 * reveals the search bar and plays its entry animation, the anchor point brings back the floating
 * button and the selected-units label, and collapsing it closes the dialog. Each keystroke cancels
 * the previous background search and starts a new one. That search's result replaces the adapter's
 * data on the main thread, trimmed to 60 rows. The two close icons also blank the "ArrayItems"
 * preference before dismissing, while the done button only dismisses.
 */
package com.example.busmengps.ui.Alertas.AlertaUnidadLectoras

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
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
import com.example.busmengps.ui.Alertas.AlertaUnidadLectoras.Adapter.AdapterItemsUnidadLectoras
import com.example.busmengps.ui.BaseMain.Interfaz.InterfazMap
import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades
import com.mahc.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike

/**
 * "data" is the full list searched by the text field, and "masvisitadas" is the list shown when
 * the field is empty. The TextViews and "sesion" are passed on to the adapter unchanged.
 */
class AlertaUnidadLectoras  (context: Context, data: List<Item_Unidades>?, masvisitadas: List<Item_Unidades>?, act: Activity, sesion:String, unidadS: TextView,  unidadId:TextView) : AlertDialog(context) {
    private lateinit var staggeredGridLayoutManager: StaggeredGridLayoutManager
    val DELAY: Int = 50

    var data= data
    var masvisitadas= masvisitadas

    private var startClickTime: Long = 0
    lateinit var alertView : LinearLayout
    lateinit var codeA1: TextView
    lateinit var close1: ImageView
    lateinit var close2: ImageView
    lateinit var ln1:LinearLayout
    lateinit var unitys:TextView

    var sesion :String=""
    lateinit var unidadS: TextView
    lateinit var unidadId: TextView

    lateinit var rlbar:RelativeLayout

    var rv: RecyclerView? = null
    var dataAdapter: AdapterItemsUnidadLectoras? = null
    var busqueda: AsyncTaskExample? = null
    var dataArrayList: List<Item_Unidades>? = null
    private var mAnimator: SpringAdapterAnimator? = null
    lateinit var act: Activity
    var isCancel:Boolean= false
    var presMap: InterfazMap? = null
    lateinit var unitys2: TextView
    /**
     * Copies the constructor arguments into the same-named properties, since the lateinit ones
     * cannot be set in their declarations.
     */
    init {
        this.act=act
        this.unidadS=unidadS
        this.unidadId=unidadId
        this.sesion=sesion
    }


    /**
     * Every view lookup and listener depends on R.layout.alerta_unidad, so setContentView must run
     * before any findViewById.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.alerta_unidad)

        rv = findViewById(R.id.rv)
        rlbar = findViewById(R.id.rlbar)

        ln1 = findViewById(R.id.ln1)

        alertView = findViewById(R.id.alertView)
        close1 = findViewById(R.id.close)
        close2 = findViewById(R.id.close2)
        unitys=findViewById(R.id.unidadesSelDato)
        unitys2=findViewById(R.id.unidadesSelDato2)

        val window: Window? = this.getWindow()
        this.setCancelable(true)
        if (window != null) {
            window.attributes.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // The window fills the screen with a transparent background, and the layout's
            // coordinator positions the sheet inside it.
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            window.setGravity(Gravity.BOTTOM)
        }


        val coordinator = findViewById<CoordinatorLayout>(R.id.coordinatorlayout)
        // The Google-Maps-like behaviour is attached to the bottom_sheet child of the coordinator,
        // and its state callbacks below drive the rest of the layout.
        val behavior = BottomSheetBehaviorGoogleMapsLike.from<View?>(coordinator.findViewById<View>(R.id.bottom_sheet))

        behavior.addBottomSheetCallback(object : BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehaviorGoogleMapsLike.STATE_DRAGGING -> Log.d("bottomsheet-", "STATE_DRAGGING")
                    BottomSheetBehaviorGoogleMapsLike.STATE_SETTLING -> Log.d("bottomsheet-", "STATE_SETTLING")
                    // Full expansion turns the sheet into search mode. The search bar shows, the
                    // selected-units label and the floating button are hidden, and the search row
                    // animates in.
                    BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED -> {
                        Log.d("bottomsheet-", "STATE_EXPANDED")
                        rlbar.visibility=View.VISIBLE
                        unitys.visibility=View.GONE
                        val lnfab = findViewById<RelativeLayout>(R.id.rlfab)
                        lnfab.visibility=View.GONE
                        animacionBuscador()

                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED -> {
                        Log.d("bottomsheet-", "STATE_COLLAPSED")
                        behavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED)

                        // Collapsing the sheet closes the whole dialog, so dragging it down acts
                        // like a close. Unlike the close icons, this path leaves the stored
                        // preference untouched.
                        dismiss()

                    }
                    BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN -> Log.d("bottomsheet-", "STATE_HIDDEN")
                    // The anchor point is the browsing layout. It reverses the expanded state by
                    // hiding the search bar and showing the floating button, the alert view and
                    // the selected-units label.
                    BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT -> {
                        Log.d("bottomsheet-", "STATE_ANCHOR_POINT")
                        rlbar.visibility=View.GONE

                        val lnfab = findViewById<RelativeLayout>(R.id.rlfab)
                        lnfab.visibility=View.VISIBLE
                        alertView.visibility=View.VISIBLE
                        unitys.visibility=View.VISIBLE
                    }
                    else -> Log.d("bottomsheet-", "STATE_SETTLING")
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Se baja rl de unidades
                if (slideOffset < 0.99) {
                    rlbar.visibility=View.GONE

                } else {
                    rlbar.alpha = slideOffset
                }

                val lnscroll = findViewById<ImageView>(R.id.scroll)

                // The scroll handle fades as the sheet rises: an offset of 0.5 gives alpha 1.0,
                // and an offset of 1.0 gives 0.5.
                lnscroll.alpha=1.5f-slideOffset
                // Under half expansion the sheet fades in with the offset, so 0.2 gives alpha 0.7.
                // From 0.5 upward it stays opaque.
                if (slideOffset< 0.5) {
                    val lnscroll2 = findViewById<NestedScrollView>(R.id.bottom_sheet)
                    lnscroll2.alpha=0.5f+slideOffset
                } else {
                    val lnscroll2 = findViewById<NestedScrollView>(R.id.bottom_sheet)
                    lnscroll2.alpha = 1.0f
                }
                // Above half expansion the title, search icon and close icon fade out, so an
                // offset of 0.8 leaves them at alpha 0.2. At or below 0.5 they are fully opaque.
                if (slideOffset > 0.5) {
                    run {
                        val titulo = findViewById<TextView>(R.id.titulo)
                        titulo.alpha = 1.0f - slideOffset
                        val buscar = findViewById<ImageView>(R.id.buscar)
                        buscar.alpha = 1.0f - slideOffset
                        val close = findViewById<ImageView>(R.id.close)
                        close.alpha = 1.0f - slideOffset
                    }
                } else {
                    val titulo = findViewById<TextView>(R.id.titulo)
                    titulo.alpha = 1.0f
                    val buscar = findViewById<ImageView>(R.id.buscar)
                    buscar.alpha =  1.0f
                    val close = findViewById<ImageView>(R.id.close)
                    close.alpha =  1.0f
                }


            }
        })
        val buscar: ImageView = findViewById(R.id.buscar)
        buscar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Expanding the sheet fires STATE_EXPANDED in the callback above, which switches
                // to search mode.
                behavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED)
                println("buscar de ")
            }
        })

        val close: ImageView = findViewById(R.id.close)
        // Writes an empty string under "ArrayItems" in "UnidadInfoLectoras" before dismissing.
        // apply() saves in the background, so the dialog does not wait for the write.
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val editor: SharedPreferences.Editor =
                    context!!.getSharedPreferences(
                        "UnidadInfoLectoras",
                        Context.MODE_PRIVATE
                    ).edit()

                editor.putString(
                    "ArrayItems",
                    ""
                )

                editor.apply()
                dismiss()

            }
        })
        // Same preference reset as the close icon, wired to the second close view.
        close2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val editor: SharedPreferences.Editor =
                    context!!.getSharedPreferences(
                        "UnidadInfoLectoras",
                        Context.MODE_PRIVATE
                    ).edit()

                editor.putString(
                    "ArrayItems",
                    ""
                )

                editor.apply()
                dismiss()

            }
        })

        val btnDone: Button = findViewById(R.id.btnDone)
        // Dismisses without touching the "ArrayItems" preference.
        btnDone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()

            }
        })


        // A single vertical column, so the staggered grid lays items out as a plain list.
        staggeredGridLayoutManager =  StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)

        rv!!.setLayoutManager(staggeredGridLayoutManager)
        rv!!.setHasFixedSize(true)
        // Stops the RecyclerView from taking part in nested scrolling inside the scrolling sheet.
        rv!!.setNestedScrollingEnabled(false)
        rv!!.setFocusable(false)
        // The adapter starts on the frequent list, and a null list becomes empty.
        dataArrayList = masvisitadas.orEmpty()

        mAnimator =
            SpringAdapterAnimator(rv!!)

        mAnimator!!.setSpringAnimationType(SpringAdapterAnimationType.SLIDE_FROM_BOTTOM)
        mAnimator!!.addConfig(85, 15)
       try {
           // If building the adapter throws, the exception is only printed and dataAdapter stays
           // null. The text listener below dereferences it with !!.
           dataAdapter = AdapterItemsUnidadLectoras(
               dataArrayList!!,
               mAnimator!!,
               this,
               context!!,
               sesion,
               unidadS,
               unitys,
               unitys2,
               unidadId
           )


           rv!!.setAdapter(dataAdapter)
       }catch (e:Exception){
           print("error alerta unidades Vacias  ${e}")
       }
        // The empty-history label appears when there are no frequent units, whether the list is
        // null or empty.
        if ( masvisitadas==null || masvisitadas!!.isEmpty()){
            val historialVacio = findViewById<TextView>(R.id.historialVacio)
            historialVacio.visibility=View.VISIBLE
        }

        val txtunidadfind =findViewById<EditText>(R.id.unidad)
        txtunidadfind.addTextChangedListener( object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun onTextChanged(sf: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the field restores the frequent list. A null sequence would format as
                // "null" and take the search branch instead.
                if( "${sf}"=="") {
                    if (masvisitadas==null || masvisitadas!!.isEmpty()){
                        val historialVacio = findViewById<TextView>(R.id.historialVacio)
                        historialVacio.visibility=View.VISIBLE
                    }else {
                        val historialVacio = findViewById<TextView>(R.id.historialVacio)
                        historialVacio.visibility=View.GONE
                        val frecuentes = findViewById<TextView>(R.id.frecuentes)
                        frecuentes.visibility=View.VISIBLE
                    }
                    // The running search is cancelled first. A cancelled AsyncTask skips
                    // onPostExecute, so a late result cannot overwrite the restored list.
                    busqueda?.cancel(true)
                    dataAdapter!!.data = masvisitadas.orEmpty()
                    dataAdapter!!.notifyDataSetChanged()

                }else {

                    // Filter the full list by the typed text. The task of the keystroke before is
                    // cancelled, and the new one is started from the main thread.
                    act.runOnUiThread(Runnable {
                        busqueda?.cancel(true)
                        busqueda = AsyncTaskExample()
                        busqueda!!.execute("${sf}")
                    })

                }


            }
        } )

    }
    /**
     * Only delegates to AlertDialog.show, so onCreate still runs on the first show.
     */
    override fun show() {
        super.show()
    }


    /**
     * Fades the header items in on staggered delays of DELAY times 12, 14 and 16, which is 600,
     * 700 and 800.
     */
    fun animacionIntro(){


        val titulo: TextView = findViewById(R.id.titulo)
        val closeanimation = Animations()
        closeanimation.alpha(titulo, DELAY * 12)

        val btnex: ImageView = findViewById(R.id.close)
        val closeanimation2 = Animations()
        closeanimation2.alpha(btnex, DELAY * 14)

        val buscar: ImageView = findViewById(R.id.buscar)
        val closeanimation3 = Animations()
        closeanimation3.alpha(buscar, DELAY * 16)



    }

    /**
     * Staggers the search row: ln1 translates with delay 100, then the back icon, field and close
     * icon follow at 500, 600 and 700.
     */
    fun animacionBuscador(){


        val animation = Animations()
        animation.animateTranslateX(ln1, DELAY*2)


        val back: ImageView = findViewById(R.id.buscar2)
        val animation2 = Animations()
        animation2.alpha(back, DELAY*10)

        val field: EditText = findViewById(R.id.unidad)
        val animation3 = Animations()
        animation3.alpha(field, DELAY*12)

        val btnex: ImageView = findViewById(R.id.close)

        val animation4 = Animations()
        animation4.alpha(btnex, DELAY*14)


    }

    /**
     * It is an inner class so it can read "data" and write to dataAdapter of this dialog.
     */
    inner class AsyncTaskExample : AsyncTask<String, Void, List<Item_Unidades>>() {
        // Before the tasks execution
        protected override fun onPreExecute() {
            super.onPreExecute()
        }

        // Called to perform background computation
        protected override fun doInBackground(vararg params: String): List<Item_Unidades> {
            println("doInBackground ")
            // Case-insensitive substring match on the name, e.g. "ab" matches "LAB 12". A null "data"
            // finds nothing, and every name must be non-null.
            var tmp = data.orEmpty().filter { item -> item.name!!.contains(params[0], ignoreCase = true) }
            return tmp

        }

        // After the background computation has finished
        override fun onPostExecute(result: List<Item_Unidades>?) {
            super.onPostExecute(result)
            println("ON POST EXECUTE")
            if (result == null) {
                throw NullPointerException()
            }
            // Large result sets are trimmed: 100 matches show the first 60, while 60 or fewer show
            // in full.
            if (result.size > 60) {
                // subList returns a view of the first 60 results rather than a copy.
                dataAdapter!!.data = result.subList(0, 60)
                dataAdapter!!.notifyDataSetChanged()
            } else {


                dataAdapter!!.data = result
                dataAdapter!!.notifyDataSetChanged()
            }

        }
    }
}
