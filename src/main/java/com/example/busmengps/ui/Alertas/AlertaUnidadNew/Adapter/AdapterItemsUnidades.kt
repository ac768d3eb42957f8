/*
 * Lists either units or groups in a RecyclerView and, on a tap, records the chosen units in the
 * "UnidadInfo" shared preferences and shows their names in two text views. The int `tipo` picks
 * the mode: 0 binds and counts `data` (units), any other value uses `dataG` (groups), with `data2`
 * as the pool of units to search for a group's members. A unit tap posts a `UnidadesEntity` on the
 * default EventBus and appends the unit to the stored "ArrayItems" string if its id is not already
 * there. A group tap replaces the stored list with every unit in that group.
 */
package com.example.busmengps.ui.Alertas.AlertaUnidadNew.Adapter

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
import com.example.busmengps.ui.Opciones.Modelo.Item_Grupo
import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades
import com.google.android.gms.maps.GoogleMap

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class AdapterItemsUnidades(
    var data: List<Item_Unidades>,
    var dataG: List<Item_Grupo>,
    var data2: List<Item_Unidades>,
    var mAnimator : SpringAdapterAnimator,
    var dialog: AlertDialog,
    var mapa: GoogleMap,
    var contexto: Context,
    var sesion: String,
    var vist: TextView,
    var vist2: TextView,
    var load: LoadingData,
    var tipo: Int
    ): RecyclerView.Adapter<AdapterItemsUnidades.ViewHolder>() {

        /**
         * Assigned from the parent in onCreateViewHolder, so it is set before any holder exists to
         * be clicked; the click handler reads it with `!!`.
         */
        var context: Context? = null

        /**
         * Each new row view is handed to the spring animator before the holder is built, and
         * onBindViewHolder then animates it by position.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_items, parent, false)
            context = parent.context

            mAnimator.onSpringItemCreate(view)

            return ViewHolder(view)
        }

        /**
         * Must follow the same `tipo` test as onBindViewHolder and onClick, or positions would
         * index the wrong list.
         */
        override fun getItemCount(): Int {
            if(tipo ==0)
                    return data.size
            else
                    return dataG.size

        }

        /**
         * Both branches only set the title text; the row's icon view is left as inflated.
         */
        override fun onBindViewHolder(holder: AdapterItemsUnidades.ViewHolder, position: Int) {
            if(tipo ==0)
            {
                    val item = data[position]
                    mAnimator.onSpringItemBind(holder.itemView, position)

                    val titulo_es = holder.titulo
                    titulo_es.text = item.name
            }else
            {
                    val item = dataG[position]
                    mAnimator.onSpringItemBind(holder.itemView, position)

                    val titulo_es = holder.titulo
                    titulo_es.text = item.name
            }
        }


        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

            var titulo : TextView = itemView.findViewById(R.id.titulo);
            var icon : ImageView = itemView.findViewById(R.id.icon);


            init {
                itemView.setOnClickListener(this)
            }

            /**
             * Shows `vist2` first, whichever list is active.
             */
            override fun onClick(v: View?) {
                vist2.visibility = View.VISIBLE
                if(tipo==0)
                {

                    val item = data[layoutPosition]
                    val dialogo = AlertaConfirm(this@AdapterItemsUnidades.context!!)

                    // The confirmation closes itself 2000 ms after this point.
                    Handler().postDelayed(Runnable { dialogo.dismiss()}, 2000)

                    if(item != null)
                    {
                            dialogo.show()
                            val EventBusPost = EventBus.getDefault()
                            // `id` and `positionId` are force-unwrapped here, so a null in either
                            // throws before the preferences are touched.
                            EventBusPost.post(UnidadesEntity(item.id!!, item.uniqueId, item.name, item.model, item.positionId!!))

                            val sharedPreferences = this@AdapterItemsUnidades.context!!.getSharedPreferences("UnidadInfo",
                                Context.MODE_PRIVATE)
                            val editor = sharedPreferences.edit()

                            // Entradas guardadas como {id,nombre,positionId,categoria}
                            var data: String = sharedPreferences.getString("ArrayItems", "")!!

                            // For example "{3,Bus A,10,car}{7,Bus B,12,van}" splits into "",
                            // "3,Bus A,10,car}" and "7,Bus B,12,van}"; the leading empty piece is
                            // skipped and the rest lose "}" before the id test.
                            var contenido = data.split("{")
                            var encontrado = false
                            for(dato in contenido)
                            {
                                    if(dato =="")
                                    {
                                            continue;
                                    }else
                                    {
                                            var datoClean = dato.replace("}","")
                                            var data = datoClean.split(",")
                                            // The first field of each stored entry is the unit id.
                                            // A name containing "," or "{" would shift the fields,
                                            // and a non-numeric first field matches no id.
                                            if(data.get(0).toIntOrNull() == item.id!!)
                                            {
                                                    encontrado = true
                                                    break
                                            }
                                    }

                            }

                            // The new entry is appended to the list string read before the loop,
                            // so earlier units are kept; a repeated id leaves preferences and text
                            // views unchanged.
                            if(!encontrado)
                            {
                                    var dato = data + "{" + item.id!! + "," + item.name + "," + item.positionId!! + "," + item.category!! + "}"


                                    var texto = vist.text.toString()
                                    // An empty view becomes " Bus A" with a leading space; a
                                    // non-empty one becomes "Bus A, Bus B".
                                    if(texto == "")
                                    {
                                            vist.text = texto +" "+ item.name
                                            vist2.text = texto +" "+ item.name
                                    }else
                                    {
                                            vist.text = texto +", "+ item.name
                                            vist2.text = texto +", "+ item.name
                                    }

                                    // The list and then every key in "UnidadInfo" are wiped before
                                    // the new values are queued, so keys not rewritten below, if
                                    // any, do not survive; the final apply writes the single-unit
                                    // fields and the extended list.
                                    editor.putString("ArrayItems", "")
                                    editor.apply()
                                    editor.clear().commit()
                                    editor.putInt("idUnidad", item.id!!)
                                    editor.putString("nameUnidad", item.name)
                                    editor.putInt("positionId", item.positionId!!)
                                    editor.putString("category", item.category!!)


                                    editor.putString("ArrayItems", dato)
                                    editor.putString("infoGrupo", "Ninguno")
                                    editor.apply()
                            }
                    }
                }else
                {
                        // Members of the tapped group are found by comparing each unit's `groupId`
                        // with the group's id; a null `groupId` throws.
                        val item = dataG[layoutPosition]
                        val filtro =ArrayList<Item_Unidades>()
                        for (it in data2)
                        {

                                if(it.groupId!! == item.id)
                                        filtro.add(it)
                        }

                        println("datos filtro "+filtro)

                        val dialogo = AlertaConfirm(this@AdapterItemsUnidades.context!!)
                        val sharedPreferences = this@AdapterItemsUnidades.context!!.getSharedPreferences("UnidadInfo",
                            Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()

                        dialogo.show()

                        // Unlike the unit branch, the group name replaces the text in both views
                        // instead of being appended.
                        vist.text = item.name
                        vist2.text = item.name

                        println("textna " + vist.text)
                        // All of "UnidadInfo" is cleared before the filter result is known, so an
                        // empty group still leaves the preferences empty.
                        editor.putString("ArrayItems", "")
                        editor.apply()
                        editor.clear().commit()

                        if(filtro.isNotEmpty())
                        {
                                // Built from scratch, so the stored list holds only this group's
                                // units, e.g. "{3,Bus A,10,car}{7,Bus B,12,van}".
                                var dato = ""
                                for (result in filtro)
                                {
                                        dato+= "{"+ result.id!! + "," + result.name + "," + result.positionId!! + "," + result.category!! + "}"

                                        var texto = vist.text.toString()
                                        if(texto == "")
                                        {

                                        }
                                        // These keys are overwritten on each pass, so after the
                                        // loop they hold the last unit of the group.
                                        editor.putInt("idUnidad", result.id!!)
                                        editor.putString("nameUnidad", result.name)
                                        editor.putInt("positionId", result.positionId!!)
                                        editor.putString("category", result.category!!)
                                }

                                editor.putString("ArrayItems", dato)
                                // "infoGrupo" records the group name here, while a unit tap stores
                                // "Ninguno".
                                editor.putString("infoGrupo", item.name)
                                editor.apply()
                                dialogo.dismiss()
                        }else
                        {
                                // With no matching units the preferences stay cleared, and the
                                // confirmation is taken down.
                                vist.text = "No hay coincidencias"
                                // Only `vist` gets the message; `vist2` keeps the group name set
                                // above.
                                dialogo.dismiss()
                        }

                }
            }
        }



}
