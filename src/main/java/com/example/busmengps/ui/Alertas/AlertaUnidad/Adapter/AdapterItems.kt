/*
 * Lists unit names in a RecyclerView and, when a row is tapped, selects that unit. Each tap shows
 * a confirmation that closes itself after two seconds and posts a UnidadesEntity built from the
 * row on the default EventBus. A unit not yet chosen is then appended to a brace-delimited record
 * string in the UnidadInfo SharedPreferences, and its name is added to two TextViews. A unit whose
 * id is already in that string changes neither. onCreateViewHolder must run before any click,
 * since it stores the Context that the click handler relies on.
 */
package com.example.busmengps.ui.Alertas.AlertaUnidad.Adapter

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
import com.example.busmengps.ui.Alertas.AlertasGenerales.LoadingData
import com.example.busmengps.ui.BaseMain.Interfaz.InterfazMap
import com.example.busmengps.ui.BaseMain.PrenterBd.PresenterMap
import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades
import com.example.busmengps.ui.Opciones.Posiciones.Presenter.PresenterPosicion
import com.google.android.gms.maps.GoogleMap

import org.greenrobot.eventbus.EventBus

class AdapterItems(
    var data: List<Item_Unidades>,
    var mAnimator: SpringAdapterAnimator,
    var dialog: AlertDialog,
    var mapa: GoogleMap,
    var contexto: Context,
    var sesion: String,
    var vist: TextView,
    var vist2: TextView,
    var load: LoadingData
) :
    RecyclerView.Adapter<AdapterItems.ViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder. The click handler asserts it is non-null, which
     * holds because a row can only be clicked after its holder was created.
     */
    var context: Context? = null
    var context2: Context? = null

    var presenterMap: PresenterMap? = null

    var presenterI: InterfazMap? = null

    var presenterUbicacion: PresenterPosicion? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_items, parent, false)
        context = parent.context
        mAnimator.onSpringItemCreate(view) //Animación de RecyclerView SpringAdapterAnimator
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val unidad = data[position]
        mAnimator.onSpringItemBind(holder.itemView, position)
        holder.titulo.text = unidad.name
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var titulo = itemView.findViewById<TextView>(R.id.titulo)
        var icon  = itemView.findViewById<ImageView>(R.id.icon)
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // layoutPosition indexes data, so the tapped row maps to the item currently displayed
            // in that position.
            var position = layoutPosition
            var unidad = data[position]

            val confirm = AlertaConfirm(context!!)

            //Cierra la confirmación tras 2 segundos
            Handler().postDelayed({
                confirm.dismiss()
            }, 2000)

            println("ITEM SELECCIONADO Adapter Items " + unidad.id + " -> " + unidad.name)

            if (unidad != null) {
                confirm.show()
                EventBus.getDefault().post(
                    UnidadesEntity(
                        unidad.id!!,
                        unidad.uniqueId,
                        unidad.name,
                        unidad.model,
                        unidad.positionId!!
                    )
                )
                /****** Guarda la unidad seleccionada en SharedPreferences ********/


                val sharedPref = context!!.getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE)
                val editor = sharedPref.edit()


                // Records are stored as {id,name,positionId,category} joined with no separator.
                // For example, "{3,Bus A,10,car}" splits on "{" into "" and "3,Bus A,10,car}". The
                // empty head is skipped, and the second piece yields id 3.
                val valor = sharedPref.getString("ArrayItems", "")!!
                val contenido = valor.split("{")
                var ok = false
                for (item in contenido) {
                    if (item == "") continue
                    // Only the first field is compared, as an Int, so a unit already in the list
                    // is not added again. A piece cut out of a name holding "{" has a first field
                    // that is not a number; it matches no id.
                    if (item.replace("}","").split(",")[0].toIntOrNull() == unidad.id!!)
                    {
                        ok = true
                        break
                    }
                }

                if(!ok){
                    // Built from the value read before the clear below, so earlier records survive
                    // it. Adding id 5, Bus B, 12, van to the example gives "{3,Bus A,10,car}{5,Bus
                    // B,12,van}".
                    val composicion = valor.plus("{")+unidad.id!!+","+unidad.name+","+unidad.positionId!!+","+unidad.category!!+"}"


                    /********** Muestra en pantalla las unidades seleccionadas ******/
                    val texto = vist.text.toString()
                    if(texto == "") {
                        vist.setText(texto+" "+unidad.name)
                        vist2.setText(texto+" "+unidad.name)
                    }else{
                        vist.setText(texto+", "+unidad.name)
                        vist2.setText(texto+", "+unidad.name)
                    }

                    println("datos Array Archivo "+valor)

                    editor.putString("ArrayItems", "") //BORRAR
                    editor.apply()
                    // clear() drops every key in UnidadInfo. After the writes below, the
                    // single-unit keys hold only the latest unit, while ArrayItems holds the
                    // accumulated list.
                    editor.clear().commit()

                    editor.putInt("idUnidad",  unidad.id!!)
                    editor.putString("nameUnidad", unidad.name)
                    editor.putInt("positionId", unidad.positionId!!)
                    editor.putString("category", unidad.category!!)
                    editor.putString("ArrayItems", composicion)
                    editor.apply()
                }
            }
        }
    }
}
