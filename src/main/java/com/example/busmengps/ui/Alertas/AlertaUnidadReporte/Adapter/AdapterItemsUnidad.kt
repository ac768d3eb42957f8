/*
 * Shows units as a list inside a dialog and stores the one the user taps. Rows are inflated and
 * animated on creation and titled on bind. A tap closes the dialog, saves the unit's id and name
 * to the "DatosReporte" preferences, and shows the name in the TextView given to the constructor.
 */
package com.example.busmengps.ui.Alertas.AlertaUnidadReporte.Adapter

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.example.busmengps.Componentes.RecyclerViewAnimation.SpringAdapterAnimator
import com.example.busmengps.R
import com.example.busmengps.ui.BaseMain.Interfaz.InterfazMap
import com.example.busmengps.ui.BaseMain.PrenterBd.PresenterMap
import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades
import com.example.busmengps.ui.Opciones.Posiciones.Presenter.PresenterPosicion

class AdapterItemsUnidad(var data: List<Item_Unidades>, var mAnimator: SpringAdapterAnimator,var dialog: AlertDialog, var contexto: Context,
    var sesion: String, var unitS: TextView
) :
    RecyclerView.Adapter<AdapterItemsUnidad.ViewHolder>() {
    var presenterUbicacion: PresenterPosicion?=null
    var presenterI: InterfazMap? = null
    var presenterMap: PresenterMap? = null
    var context: Context? = null
    var context2: Context? = null
    /**
     * Set from unitS in each onCreateViewHolder call, so it is ready only once a row exists.
     * onClick writes the picked unit's name into it.
     */
    lateinit var unidadSel: TextView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterItemsUnidad.ViewHolder {
        unidadSel = unitS
        var view =LayoutInflater.from(parent.context).inflate(R.layout.adapter_items, parent, false)

        // Kept for onClick, which opens the preferences through it.
        context =parent.context
        mAnimator.onSpringItemCreate(view)

        return ViewHolder(view)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int){

        var unidad:Item_Unidades = data.get(position)
        mAnimator.onSpringItemBind(holder.itemView, position);
            holder.titulo.setText(unidad.name)
    }

    override fun getItemCount(): Int {
        return data.size
    }

 inner  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener{
        var titulo: TextView
        var icon: ImageView

        init {
            titulo = itemView.findViewById(R.id.titulo)
            icon = itemView.findViewById(R.id.icon)
            itemView.setOnClickListener(this)

        }

        override fun onClick(v: View?) {
            dialog.dismiss()
            // layoutPosition is the row as it is currently drawn, so the item matches what the
            // user saw even if the adapter has pending updates.
            var unidad = data.get(layoutPosition)
            if (unidad != null)
            {
                val editor: SharedPreferences.Editor =
                    context!!.getSharedPreferences("DatosReporte", Context.MODE_PRIVATE).edit()
                // The id must be non-null. A unit without one throws here, before apply runs, so
                // nothing from this tap is saved.
                editor.putInt("unidadVal",unidad.id!!)
                editor.putString("unidadName",unidad.name)
                // apply makes the values visible to later reads of these preferences at once but
                // writes them to disk in the background.
                editor.apply()
                unidadSel.setText(unidad.name)
            }
        }
    }


}
