package com.example.busmengps.ui.Opciones.Viajes.Adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.example.busmengps.R
import com.example.busmengps.ui.Opciones.Modelo.Item_Viajes

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Adapter for the trips list. Each row shows the unit name, start and end times in the device's
 * zone, and the distance in km.
 */
class AdapterItemsViajes (var contex: Context, var listItems : List<Item_Viajes>): BaseAdapter(){
    @RequiresApi(Build.VERSION_CODES.O)
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        System.out.println("items get view "+listItems[position].deviceName+"   posicion "+position)
        val fecha1 = Calendar.getInstance()
        val fecha2 = Calendar.getInstance()

        val timeZone = fecha1.timeZone
        val formatoUTC = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
        val formatoDeseado = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")

        System.out.println("time zone  "+timeZone.getOffset(fecha1.timeInMillis))
        formatoDeseado.timeZone = timeZone

        // The server's times are UTC; formatoDeseado shows them with the offset in force at each.
        formatoUTC.timeZone = TimeZone.getTimeZone("UTC")
        val inflater = LayoutInflater.from(contex)

        // A new row is inflated on every call and convertView is never reused.
        val vista = inflater.inflate(R.layout.item_viajes,null)

        val img = vista.findViewById<ImageView>(R.id.imgViaje)
        val title = vista.findViewById<TextView>(R.id.tituloItem)
        val content = vista.findViewById<TextView>(R.id.contenido)
        val unidad = listItems[position].deviceName
        // Start and end must match the pattern exactly (for example 2020-01-01T10:00:00.000), or
        // parse throws. The pattern reads no zone; formatoUTC reads them as UTC.
        val fechaIni = formatoUTC.parse(listItems[position].startTime)
        val fechaFin = formatoUTC.parse(listItems[position].endTime)

        System.out.println("fecha1   "+fechaIni+"\n fecha2   "+fechaFin)

        fecha1.time = fechaIni

        fecha2.time = fechaFin


        val distancia :Double = listItems[position].distance!!
        // Locale.US keeps the decimal point so the string can be parsed back
        val value :String  = String.format(Locale.US, "%.3f",distancia*0.001)
        val distanciaStr:Double = value.toDouble()
        val horaIni = formatoDeseado.format(fecha1.time)
        val horaFin = formatoDeseado.format(fecha2.time)
        img.setImageResource(R.drawable.two)
        // A null distance or device name throws here.
        title.text = unidad!!
        content.text = "Inicio:  "+horaIni+"\nFin:      "+horaFin+" \nDistancia: "+distanciaStr+" Km"
        return vista
    }
    override fun getItem(position: Int): Any {
        return listItems.get(position)
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0.
        return 0
    }

    override fun getCount(): Int {
        return listItems.size
    }
}
