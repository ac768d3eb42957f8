/*
 * Fills a list with one row per event. Each getView call inflates a new row and has the shared
 * language helper translate the event type. It then adds the event result when there is one, and
 * converts the UTC server time to the device zone. The event list and the unit name are kept in
 * public vars and read again on every call, so changing them changes the rows drawn next.
 */
package com.example.busmengps.ui.Opciones.Eventos.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.example.busmengps.R
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.Opciones.Modelo.Item_Events
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Builds one row per event, showing the translated event type, an optional result and the server
 * time in the local zone for the single unit named by unidadName.
 */
class AdapterItemEvents(
    var contex: Context,
    var listItems: List<Item_Events>,
    var unidadName: String
) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v = LayoutInflater.from(contex).inflate(R.layout.item_eventos, null)
        // The pattern requires the millisecond part, so a server time without it makes parse
        // throw. Text after the milliseconds, such as a zone letter, is ignored.
        val formater = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        val calendar = Calendar.getInstance()
        val timeZone = calendar.timeZone
        // The trailing space in the pattern ends up in the displayed time.
        val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss ")
        sdf.timeZone = timeZone
        // The server time is UTC; sdf shows it with the local offset in force at that time.
        formater.timeZone = TimeZone.getTimeZone("UTC")

        val imgEvento = v.findViewById<ImageView>(R.id.imgEvento)
        val tituloItem = v.findViewById<TextView>(R.id.tituloItemEvento)
        val contenidoItem = v.findViewById<TextView>(R.id.contenidoEvento)



        // selectIdiom must run before traduccion is read, because the translation is stored on the
        // shared helper instance and not returned.
        val idiomaCom = FuncionesGlobales.getInstance().idiomaCom
        // A null event type or null attributes throws here and stops the row from drawing.
        idiomaCom.selectIdiom(contex, listItems[position].type!!)
        var tituloE = FuncionesGlobales.getInstance().idiomaCom.traduccion
        // With a translation "A" and a result "B" the title becomes "A B". With no result it stays
        // "A".
        if (listItems[position].attributes!!.result != null) {
            tituloE += " " + listItems[position].attributes!!.result
        }

        // This overwrites the current time that Calendar.getInstance put in the calendar.
        calendar.time = formater.parse(listItems[position].serverTime)!!

        // Every row gets the same icon, whatever the event type.
        imgEvento.setImageResource(R.drawable.arrived)


        tituloItem.text = tituloE

        contenidoItem.text = "Unidad: " + "  " + unidadName + "\n" + "Hora:  " + sdf.format(calendar.time)
        return v
    }

    override fun getItem(position: Int): Any {
        return listItems[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return listItems.size
    }
}
