/*
 * Lists report groups in a dialog, using RecyclerView with spring animation hooks on view creation
 * and bind. Tapping a row closes the dialog. It also saves the group's id and name under the
 * "DatosReporte" preferences and shows the name in the TextView passed to the constructor.
 */
package com.example.busmengps.ui.Alertas.AlertaGrupoReporte.Adapter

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
import com.example.busmengps.ui.Opciones.Modelo.Item_Grupo

class AdapterItemsGrupo(var data: List<Item_Grupo>, var mAnimator: SpringAdapterAnimator, var dialog: AlertDialog, var contexto: Context, var sesion: String, var grupoS: TextView) :
    RecyclerView.Adapter<AdapterItemsGrupo.ViewHolder>() {

    /**
     * Set in onCreateViewHolder; onClick reads it with !!, so a click works only after a holder
     * has been created, which is always true for a visible row.
     */
    var context: Context? = null
    lateinit var grupoSel: TextView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Copies the constructor TextView into the lateinit field that onClick writes to.
        grupoSel = grupoS
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_items, parent, false)

        context = parent.getContext()

        mAnimator.onSpringItemCreate(view)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val grupo = data.get(position)
        mAnimator.onSpringItemBind(holder.itemView, position)

        holder.titulo.text = grupo.name
        // Every row gets the same icon; only the title changes with the group.
        holder.icon.setImageResource(R.drawable.group_white)


    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var titulo: TextView
        var icon: ImageView

        init {

            titulo = itemView.findViewById(R.id.titulo)
            icon = itemView.findViewById(R.id.icon)
            itemView.setOnClickListener(this)
        }

        // Stores the chosen group for the report and shows its name
        override fun onClick(v: View?) {
            dialog.dismiss()
            val grupo = data.get(layoutPosition)

            if (grupo != null) {
               with(context!!.getSharedPreferences("DatosReporte", Context.MODE_PRIVATE).edit()){
                   // A group whose id is null throws NullPointerException here, before the name is
                   // stored.
                   putInt("grupoVal",grupo.id!!)
                   putString("grupoName",grupo.name)
                   // apply writes in the background and reports no error, so the stored values are
                   // not confirmed when the name is shown below.
                   apply()
               }

                grupoSel.text= grupo.name
            }
        }
    }
}
