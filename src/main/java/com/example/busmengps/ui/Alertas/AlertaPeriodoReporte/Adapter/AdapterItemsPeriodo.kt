/*
 * RecyclerView adapter that lists report periods inside a dialog, each row showing the period name
 * with a fixed icon. Tapping a row dismisses the dialog and saves the period's id and name under
 * "DatosReporte". It also writes the name into the TextView passed in. Both context and periodoSel
 * are only set in onCreateViewHolder, so click handling depends on holders created there.
 */
package com.example.busmengps.ui.Alertas.AlertaPeriodoReporte.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.example.busmengps.Componentes.RecyclerViewAnimation.SpringAdapterAnimator
import com.example.busmengps.R
import com.example.busmengps.ui.Opciones.Modelo.Item_Periodo

class AdapterItemsPeriodo(
    var data: List<Item_Periodo>,
    var mAnimator: SpringAdapterAnimator,
    var dialog: AlertDialog,
    var contexto: Context,
    var sesion: String,
    var periodoS: TextView
) :
    RecyclerView.Adapter<AdapterItemsPeriodo.ViewHolder>() {

    /**
     * Taken from the parent view in onCreateViewHolder, and null until the first holder is
     * created.
     */
    var context: Context? = null

    /**
     * Reading this before onCreateViewHolder runs throws UninitializedPropertyAccessException.
     */
    lateinit var periodoSel: TextView



    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var titulo: TextView
        var icon: ImageView
        override fun onClick(v: View?) {

            dialog.dismiss()
            val periodo = data[layoutPosition]
            if (periodo != null) {
                val sp = context!!.getSharedPreferences("DatosReporte", Context.MODE_PRIVATE)
                val editor = sp.edit()

                // A period without an id throws here, after the dialog has already been dismissed.
                editor.putInt("periodoVal", periodo.id!!)
                editor.putString("periodoName", periodo.periodo)

                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply()
                periodoSel.text = periodo.periodo

            }

        }

        init {


            titulo = itemView.findViewById(R.id.titulo)
            icon = itemView.findViewById(R.id.icon)




            itemView.setOnClickListener(this)
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        periodoSel = periodoS
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_items, parent, false)
        context = parent.context
        // The animator sees each new row view once here, and again with its position on every
        // bind.
        mAnimator.onSpringItemCreate(view)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val periodo: Item_Periodo = data[position]
        mAnimator.onSpringItemBind(holder.itemView, position)
        holder.titulo.text = periodo.periodo
        holder.icon.setImageResource(R.drawable.periodo_white)

    }



}
