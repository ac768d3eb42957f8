/*
 * Lists units in a RecyclerView, one row per item showing its name, with spring animations on
 * create and bind. Tapping a row shows a confirmation alert that is dismissed after 2000 ms and
 * posts a UnidadesEntity on the default EventBus. If the unit's id is not yet in the
 * "UnidadInfoLectoras" preferences, the unit is appended to the stored lists there and to the text
 * of four TextViews passed in. onCreateViewHolder must run before any click, because it sets the
 * context and unidadSel that onClick reads.
 */
package com.example.busmengps.ui.Alertas.AlertaUnidadLectoras.Adapter

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.example.busmengps.Api.Local.room_unidades.UnidadesEntity
import com.example.busmengps.Componentes.RecyclerViewAnimation.SpringAdapterAnimator
import com.example.busmengps.R
import com.example.busmengps.ui.Alertas.AlertasGenerales.AlertaConfirm
import com.example.busmengps.ui.BaseMain.Interfaz.InterfazMap
import com.example.busmengps.ui.BaseMain.PrenterBd.PresenterMap
import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades
import com.example.busmengps.ui.Opciones.Posiciones.Presenter.PresenterPosicion

import org.greenrobot.eventbus.EventBus

class AdapterItemsUnidadLectoras(
    var data: List<Item_Unidades>,
    var mAnimator: SpringAdapterAnimator,
    var dialog: AlertDialog,
    var contexto: Context,
    var sesion: String,
    var unitS: TextView,
    var vist:TextView,
    var vist2:TextView,
    var unidadesId: TextView
) :
    RecyclerView.Adapter<AdapterItemsUnidadLectoras.ViewHolder>() {

    /**
     * Assigned from unitS in every onCreateViewHolder call, so it is always set before any
     * ViewHolder exists to be clicked.
     */
    lateinit var unidadSel: TextView
    var context: Context? = null
    var context2: Context? = null
    var presenterMap: PresenterMap? = null
    var presenterI: InterfazMap? = null
    var presenterUbicacion: PresenterPosicion? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        unidadSel = unitS
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_items, parent, false)
        // Stored here because onClick dereferences it with !! to build the alert and open the
        // preferences.
        context = parent.context
        mAnimator.onSpringItemCreate(view)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val unidades = data[position]
        mAnimator.onSpringItemBind(holder.itemView, position)
        holder.titulo.text = unidades.name
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var titulo: TextView = itemView.findViewById<TextView>(R.id.titulo)
        var icon: ImageView = itemView.findViewById<ImageView>(R.id.icon)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // layoutPosition indexes the list as laid out; the click reads data at that index.
            val unidades: Item_Unidades = data[layoutPosition]
            val alerta =
                AlertaConfirm(this@AdapterItemsUnidadLectoras.context!!)
            // The dismissal is posted before show(), so the alert closes about two seconds after
            // the tap. Handler() with no argument uses the calling thread's looper.
            Handler().postDelayed({ alerta.dismiss() }, 2000)
            System.out.println("ITEM SELECCIONADO Adapter Items " + unidades.id + " -> " + unidades.name)

            if (unidades != null) {
                alerta.show()
                // The !! on id and positionId throws if either is null, before the preferences are
                // read or written.
                EventBus.getDefault().post(
                    UnidadesEntity(
                        unidades.id!!, unidades.uniqueId,
                        unidades.name, unidades.model, unidades.positionId!!
                    )
                )
                val prefs =
                    this@AdapterItemsUnidadLectoras.context!!.getSharedPreferences(
                        "UnidadInfoLectoras",
                        Context.MODE_PRIVATE
                    )
                val editor = prefs.edit()
                var bandera = 0
                // Stored items look like "{id,name,positionId,category}{...}"
                val valor = prefs.getString("ArrayItems", "")
                // Duplicate check: "{3,A,7,x}{5,B,2,y}" split on "{" gives "", "3,A,7,x}" and
                // "5,B,2,y}". The empty first piece is skipped, and a click on id 5 sets bandera
                // to 1, so nothing is stored or shown.
                for (item2 in valor!!.split("{")) {
                    if (item2 != "") {
                        // A first field that is not an Int (a piece cut out of a name holding
                        // "{") gives null and matches no id.
                        val idAr = item2.replace("}", "").split(",")[0].toIntOrNull()

                        if (idAr == unidades.id!!) {
                            bandera = 1
                            break
                        }
                    }
                }
                System.out.println("BANDERA $bandera")
                if (bandera == 0) {
                    // With nothing stored, unit 3 named A, position 7 and category x gives
                    // "{3,A,7,x}"; later units are appended after it.
                    val guardaData =
                        valor + "{" + unidades.id!! + "," + unidades.name + "," + unidades.positionId!! + "," + unidades.category!! + "}"

                    // The clicked id is appended to the stored ids: "3" and a click on 5 give
                    // "3,5".
                    var ids = prefs.getString("idUnidades", "")!!
                    if (ids == "") {
                        ids += unidades.id!!
                    }
                    else if (ids != "") {
                        ids += "," + unidades.id!!
                    }

                    // vist's old text is the base for vist, vist2 and unidadSel alike. With vist
                    // showing "A", a click on B sets all three to "A,B".
                    var texto = vist.getText().toString()
                    // Unlike the three name views, unidadesId is extended from its own text.
                    var cargados = unidadesId.getText().toString()
                    if (texto == "") {
                        vist.setText(texto + unidades.name)
                        vist2.setText(texto + unidades.name)
                        unidadSel.setText(texto + unidades.name)
                        unidadesId.setText(cargados + unidades.id)
                    } else {
                        vist.setText("$texto,${unidades.name}")
                        vist2.setText("$texto,${unidades.name}")
                        unidadSel.setText("$texto,${unidades.name}")
                        unidadesId.setText("$cargados,${unidades.id}")
                    }
                    System.out.println("datos Array Archivo $valor")
                    editor.putString("ArrayItems", "")
                    editor.putString("idUnidades", "")
                    editor.apply()
                    // clear().commit() removes every key in the file synchronously. After it, only
                    // the six keys written below remain.
                    editor.clear().commit()
                    // idUnidad, nameUnidad, positionId and category hold only the last unit added.
                    // idUnidades and ArrayItems keep the accumulated list.
                    editor.putInt("idUnidad", unidades.id!!)
                    editor.putString("idUnidades", ids)
                    editor.putString("nameUnidad", unidades.name)
                    editor.putInt("positionId", unidades.positionId!!)
                    editor.putString("category", unidades.category!!)
                    editor.putString("ArrayItems", guardaData)
                    editor.apply()
                }
            }
        }
    }
}
