/*
 * Builds one list row per Item_Lectoras_Json, for use by a list view such as ListView. getCount
 * and getItem read the same listItems, so the rows match that list in order. Each row shows a
 * barcode image and a line with a 1-based number, ClaveUnidad and Cantidad. A Cantidad of 0 turns
 * the line red with a no-data text.
 */
package com.example.busmengps.ui.Opciones.Lectoras.Adapter

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.example.busmengps.R
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.Opciones.Modelo.Item_Lectoras_Json

class AdapterItemsLectoras(var contex : Context, var listItems: List<Item_Lectoras_Json>) : BaseAdapter()
{
    @RequiresApi(Build.VERSION_CODES.O)
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View
    {
        val layoutInflater=LayoutInflater.from(contex)
        // Each call inflates a new row from item_lectoras and fills it from listItems[position].
        val vista=layoutInflater.inflate(R.layout.item_lectoras,null)

        val imagEntidadLectoras=vista.findViewById<ImageView>(R.id.imgLectora)
        val titulEntidadLectoras=vista.findViewById<TextView>(R.id.tituloItemLectora)

        // Position is 0-based, so the first row is numbered 1.
        val valorp=position+1
        System.out.println("datos json " + listItems[position].ClaveUnidad)

        FuncionesGlobales.getInstance().idiomaCom.traduccion
        var canti = listItems[position].Cantidad.toString()

        // Cantidad is compared as text, so only the value 0 gives "0". For that value the line
        // turns red and the amount becomes "Sin Datos!!!"; any other value keeps the teal colour.
        if(canti=="0"){
            titulEntidadLectoras.setTextColor(Color.RED)
            canti = "Sin Datos!!!"
        }else{
            titulEntidadLectoras.setTextColor(Color.parseColor("#1B595B"))
        }
        imagEntidadLectoras.setImageResource(R.drawable.codigo_de_barras1)
        // Example: position 2, ClaveUnidad "U7" and Cantidad 15 give "3 > U7 - 15".
        titulEntidadLectoras.setText("$valorp > ${listItems[position].ClaveUnidad} - $canti")
        return vista
    }

    override fun getItem(position: Int): Any {
        return listItems[position]

    }

    override fun getItemId(position: Int): Long {
        return 0

    }

    override fun getCount(): Int {
        return listItems.count()

    }
}
