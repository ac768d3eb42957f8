package com.example.busmengps

import android.content.Context
import android.content.SharedPreferences
import android.widget.TextView
import com.example.busmengps.Componentes.CarMoveAnim
import com.example.busmengps.ui.BaseMain.Modelo.ModeloBaseDeDatos.Item_Position
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.internal.Ref
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Runnable that moves the markers of one unit to its newest position and sets icons from its
 * category, speed and ignition. It touches views and the map, so it must run on the main thread.
 */
class ActualizaPosicionRunnable(
    private val homeActivity: HomeActivity,
    private val context: Context?,
    private val item: Item_Position,
    private val deviceIdRef: Ref.IntRef,
    private val idUnidad: Int,
    private val nombreUnidad: String,
    private val cat: String,
    private val seguir: Boolean
) : Runnable {
    override fun run() {
        val txtinfo: TextView? = homeActivity.findViewById(R.id.txtinfo)
        txtinfo!!.text = "Grupo Seleccionado"
        val textscroll: TextView = homeActivity.findViewById(R.id.textscroll)
        textscroll.text = homeActivity.grupoSel

        kotlin.run {
            // context must not be null; run fails before any marker is updated if it is.
            val prefUInfo: SharedPreferences = context!!.getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE)
            val editor = prefUInfo.edit()
            val bclearmap = prefUInfo.getInt("BanderaClearMap", 0)

            val unidad = item.positions

            // With no positions the labels above are still updated but no marker changes.
            if (item.positions != null) {
                var latitude = 0.0
                var longitud = 0.0

                for (posi in unidad!!) {
                    // deviceIdRef is shared with the caller, so after the loop it holds the id of
                    // the last position read, whether or not it matched.
                    deviceIdRef.element = posi!!.deviceId!!

                    // Only the position whose deviceId equals idUnidad updates the map; every
                    // other entry is skipped.
                    if (deviceIdRef.element == idUnidad) {
                        println(
                            "SON IGUALES " + nombreUnidad + " sc " +
                                    homeActivity.markers!!.size + " id " + idUnidad
                        )

                        // A cat value not listed in iconos (for example "motorcycle"), or a
                        // stopped unit whose ignition is null, leaves both icons null, which makes
                        // the "as Int" casts below fail.
                        val (stopIcon, textIcon) = iconos(cat, posi.speed!!, posi.attributes!!.ignition)

                        // Rotation stays off so the marker icons keep their orientation on screen.
                        homeActivity.mMap.getUiSettings().setRotateGesturesEnabled(false)
                        latitude = posi.latitude!!
                        longitud = posi.longitude!!
                        val lattlong = LatLng(latitude, longitud)
                        homeActivity.puntoUbicacionActual = lattlong
                        // knots to km/h
                        val v = posi.speed!! * 1.852
                        val nspeed = java.lang.String.format("%.4f", *arrayOf<Any>(v)).toDouble()
                        val ConverY = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale("es", "ES"))
                        // The date pattern has no zone field, so the time is read as UTC.
                        ConverY.timeZone = TimeZone.getTimeZone("UTC")
                        val fecha = posi.deviceTime!!
                        // Keeps only the part before the first dot, dropping fractional seconds so
                        // the text matches the pattern, e.g. "2020-01-01T10:00:00.000+0000"
                        // becomes "2020-01-01T10:00:00". A string without a dot is kept whole.
                        val temp = fecha.split(".")
                        // The parsed Date is discarded; a bad format still throws ParseException
                        // and stops the run.
                        ConverY.parse(temp[0])
                        val attributes = posi.attributes
                        when (attributes!!.ignition) {
                            true -> {
                            }
                            false -> {
                            }
                            null -> {
                            }
                        }

                        val newPos: LatLng? = null
                        var inc = 0
                        var inc1 = 0
                        var inc2 = 0
                        var i = 0

                        // A failure while scanning the lists is only printed; the indexes found so
                        // far, or 0, are still used below.
                        try {
                            println("marker size " + homeActivity.markers!!.size)

                            // actualizar Marcador
                            for (markers in homeActivity.markers!!) {
                                if (markers.title == nombreUnidad) {
                                    inc1 = i
                                    markers.position
                                }
                                i++
                            }
                            i = 0
                            // actualizar Marcador base
                            for (markers in homeActivity.markersBase!!) {
                                if (markers.title == nombreUnidad) {
                                    inc2 = i
                                }
                                i++
                            }

                            i = 0
                            // actualizar texto marcador
                            for (markersText in homeActivity.markersText!!) {
                                if (markersText.title == nombreUnidad) {
                                    inc = i
                                }
                                i++
                            }
                        } catch (e: Exception) {
                            println("Error foreach $e")
                        }
                        println("posicion B $newPos")
                        println("newPos Nulo ")

                        println("marcador base " + homeActivity.marcador!!.title + " mc " + homeActivity.marcador!!.position)
                        // inc1, inc2 and inc stay 0 when no marker title equals nombreUnidad, so
                        // the first marker of each list is updated instead of failing; an empty
                        // list throws IndexOutOfBoundsException here.
                        homeActivity.markers[inc1].setIcon(
                            BitmapDescriptorFactory.fromBitmap(
                                homeActivity.writeTextOnDrawable(
                                    stopIcon as Int, "",
                                    context
                                )
                            )
                        )
                        homeActivity.markersBase[inc2].setIcon(
                            BitmapDescriptorFactory.fromBitmap(
                                homeActivity.writeTextOnDrawable(
                                    textIcon as Int, "",
                                    context
                                )
                            )
                        )
                        homeActivity.markersText[inc].setIcon(
                            BitmapDescriptorFactory.fromBitmap(
                                homeActivity.writeTextOnDrawable(
                                    R.drawable.icono_base_texto, nombreUnidad,
                                    context
                                )
                            )
                        )
                        // Start and end are the same point, so the markers are set to the new
                        // position over 1000 ms with no visible path.
                        CarMoveAnim.startcarAnimation(
                            homeActivity.markers[inc1], homeActivity.markersBase[inc2],
                            homeActivity.markersText[inc], homeActivity.mMap, lattlong,
                            lattlong, 1000,
                            object : GoogleMap.CancelableCallback {
                                override fun onFinish() {
                                    // follow the unit while tracking is on
                                    if (seguir) {
                                        homeActivity.mMap.animateCamera(CameraUpdateFactory.newLatLng(lattlong))
                                    }
                                }

                                override fun onCancel() {
                                }
                            })
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The icons of a unit's marker and base marker (the home screen places units with them too).
         * Stopped with the ignition off: the category's parked icon on both, except category "",
         * whose marker shows the parked car over the default parked base. Positive speed, or
         * stopped with the ignition on: icono_base over the category's base. Both null for a
         * category not listed here, and for a stopped unit whose ignition is null.
         */
        fun iconos(cat: String, speed: Double, ignition: Boolean?): Pair<Int?, Int?> {
            val (estacionario, base) = when (cat) {
                "car" -> Pair(R.drawable.automovil_estacionario, R.drawable.automovil_base)
                "", "default" -> Pair(R.drawable.predeterminado_estacionario, R.drawable.predeterminado_base)
                "truck" -> Pair(R.drawable.camion_estacionario, R.drawable.camion_base)
                "van" -> Pair(R.drawable.van_estacionario, R.drawable.van_base)
                "bus" -> Pair(R.drawable.autobus_estacionario, R.drawable.autobus_base)
                "pickup" -> Pair(R.drawable.pickup_estacionario, R.drawable.pickup_base)
                "offroad" -> Pair(R.drawable.todo_terreno_estacionaria, R.drawable.todo_terreno_base)
                else -> return Pair(null, null)
            }
            return when {
                speed <= 0.0 && ignition == false ->
                    Pair(if (cat == "") R.drawable.automovil_estacionario else estacionario, estacionario)
                speed <= 0.0 && ignition == true -> Pair(R.drawable.icono_base, base)
                speed > 0.0 -> Pair(R.drawable.icono_base, base)
                else -> Pair(null, null)
            }
        }
    }
}
