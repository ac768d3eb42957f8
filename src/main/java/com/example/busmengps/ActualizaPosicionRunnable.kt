/*
 * Updates one vehicle on a Google Map from a batch of fetched positions. It finds the position
 * whose deviceId equals idUnidad, picks a pair of icons from the category string, the speed and
 * the ignition flag, and looks up the unit's three markers by title. It then redraws those markers
 * and hands them to CarMoveAnim, and can move the camera onto the unit when the animation ends.
 * All markers, the map and the current-point field are read from and written to the HomeActivity
 * passed in. Because it sets TextView text, it has to run on Android's main thread, as any view
 * change must.
 */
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
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * A single run covers one unit. item supplies the positions to search, idUnidad is matched against
 * each position's deviceId, and nombreUnidad is matched against marker titles and drawn on the
 * label marker. cat selects the icon family, and seguir decides whether the camera follows the
 * unit after the move.
 */
class ActualizaPosicionRunnable(
    private val homeActivity: HomeActivity,
    private val context: Context?,
    private val item: Item_Position,
    private val idUnidad: Int,
    private val nombreUnidad: String,
    private val cat: String,
    private val seguir: Boolean
) : Runnable {
    /**
     * First relabels the header views, then scans the positions. Only entries for idUnidad change
     * any marker.
     */
    override fun run() {
        // The !! on the next line throws if the layout has no txtinfo view, before any map work is
        // done.
        val txtinfo: TextView? = homeActivity.findViewById(R.id.txtinfo)
        txtinfo!!.text = "Grupo Seleccionado"
        // The scrolling text shows homeActivity.grupoSel as it is when this runs.
        val textscroll: TextView = homeActivity.findViewById(R.id.textscroll)
        textscroll.text = homeActivity.grupoSel

        kotlin.run {
            // context is forced non-null here, so a null context throws before any position is
            // read.
            val prefUInfo: SharedPreferences = context!!.getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE)
            val editor = prefUInfo.edit()
            val bclearmap = prefUInfo.getInt("BanderaClearMap", 0)

            val unidad = item.positions

            // With a null positions list, only the two labels above are changed.
            if (item.positions != null) {
                var latitude = 0.0
                var longitud = 0.0

                // Null entries or null deviceIds throw. If the list holds several entries for the
                // same unit, each one repeats the whole update in list order, and each starts its
                // own animation.
                for (posi in unidad!!) {
                    val deviceId = posi!!.deviceId!!

                    if (deviceId == idUnidad) {
                        println(
                            "SON IGUALES " + nombreUnidad + " sc " +
                                    homeActivity.markers!!.size + " id " + idUnidad
                        )

                        // These defaults are the icons a unit gets when cat matches no branch
                        // below, or when no condition inside its branch holds.
                        var stopIcon = R.drawable.icono_base
                        var textIcon = R.drawable.predeterminado_base
                        // A cat value not listed here (for example "motorcycle") keeps the default
                        // running icons above, as the home screen places a unit.
                        when (cat) {
                            "car" -> {
                                // speed is forced non-null, so a null speed throws here. Because
                                // of the && short-circuit, attributes is only dereferenced in this
                                // branch when speed is 0 or below.
                                val speed = posi.speed!!
                                // Ignition is compared with == false and == true, so a null
                                // ignition keeps the default icons in the stopped case.
                                if (speed <= 0.0 && posi.attributes!!.ignition == false) {
                                    // Example: speed 0.0 with ignition false gives the parked car
                                    // drawable for both the marker and the base. Speed 0.0 with
                                    // ignition true, or any positive speed, gives icono_base over
                                    // automovil_base.
                                    stopIcon = R.drawable.automovil_estacionario
                                    textIcon = R.drawable.automovil_estacionario
                                }
                                if (speed <= 0.0 && posi.attributes!!.ignition == true) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.automovil_base
                                }
                                if (speed > 0.0) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.automovil_base
                                }
                            }
                            "" -> {
                                // An empty cat uses the parked car drawable for the marker but the
                                // default parked drawable for the base. Running units get the
                                // default base drawable.
                                val speed = posi.speed!!
                                if (speed <= 0.0 && posi.attributes!!.ignition == false) {
                                    stopIcon = R.drawable.automovil_estacionario
                                    textIcon = R.drawable.predeterminado_estacionario
                                }
                                if (speed <= 0.0 && posi.attributes!!.ignition == true) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.predeterminado_base
                                }
                                if (speed > 0.0) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.predeterminado_base
                                }
                            }
                            "truck" -> {
                                // Truck units follow the same three rules with the camion
                                // drawables: the parked one for both icons when stopped with
                                // ignition off, otherwise icono_base over camion_base.
                                val speed = posi.speed!!
                                if (speed <= 0.0 && posi.attributes!!.ignition == false) {
                                    stopIcon = R.drawable.camion_estacionario
                                    textIcon = R.drawable.camion_estacionario
                                }
                                if (speed <= 0.0 && posi.attributes!!.ignition == true) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.camion_base
                                }
                                if (speed > 0.0) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.camion_base
                                }
                            }
                            "van" -> {
                                // Van units use the same rules with the van drawables.
                                val speed = posi.speed!!
                                if (speed <= 0.0 && posi.attributes!!.ignition == false) {
                                    stopIcon = R.drawable.van_estacionario
                                    textIcon = R.drawable.van_estacionario
                                }
                                if (speed <= 0.0 && posi.attributes!!.ignition == true) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.van_base
                                }
                                if (speed > 0.0) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.van_base
                                }
                            }
                            "bus" -> {
                                // Bus units use the same rules with the autobus drawables.
                                val speed = posi.speed!!
                                if (speed <= 0.0 && posi.attributes!!.ignition == false) {
                                    stopIcon = R.drawable.autobus_estacionario
                                    textIcon = R.drawable.autobus_estacionario
                                }
                                if (speed <= 0.0 && posi.attributes!!.ignition == true) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.autobus_base
                                }
                                if (speed > 0.0) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.autobus_base
                                }
                            }
                            "pickup" -> {
                                // Pickup units use the same rules with the pickup drawables.
                                val speed = posi.speed!!
                                if (speed <= 0.0 && posi.attributes!!.ignition ==  false) {
                                    stopIcon = R.drawable.pickup_estacionario
                                    textIcon = R.drawable.pickup_estacionario
                                }
                                if (speed <= 0.0 && posi.attributes!!.ignition == true) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.pickup_base
                                }
                                if (speed > 0.0) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.pickup_base
                                }
                            }
                            "offroad" -> {
                                val speed = posi.speed!!
                                if (speed <= 0.0 && posi.attributes!!.ignition == false) {
                                    stopIcon = R.drawable.todo_terreno_estacionaria
                                    textIcon = R.drawable.todo_terreno_estacionaria
                                }
                                if (speed <= 0.0 && posi.attributes!!.ignition == true) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.todo_terreno_base
                                }
                                if (speed > 0.0) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.todo_terreno_base
                                }
                            }
                            "default" -> {
                                // This matches only the literal string "default", not every other
                                // value. Its parked case uses the default parked drawable for both
                                // icons.
                                val speed = posi.speed!!
                                if (speed <= 0.0 && posi.attributes!!.ignition == false) {
                                    stopIcon = R.drawable.predeterminado_estacionario
                                    textIcon = R.drawable.predeterminado_estacionario
                                }
                                if (speed <= 0.0 && posi.attributes!!.ignition == true) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.predeterminado_base
                                }
                                if (speed > 0.0) {
                                    stopIcon = R.drawable.icono_base
                                    textIcon = R.drawable.predeterminado_base
                                }
                            }
                        }

                        homeActivity.mMap.getUiSettings().setRotateGesturesEnabled(false)
                        // Both coordinates are forced non-null, so a position without latitude or
                        // longitude throws here.
                        latitude = posi.latitude!!
                        longitud = posi.longitude!!
                        val lattlong = LatLng(latitude, longitud)
                        // The HomeActivity keeps the latest matched point. With several entries
                        // for the unit, the last one handled is what remains.
                        homeActivity.puntoUbicacionActual = lattlong
                        // knots to km/h
                        val v = posi.speed!! * 1.852
                        val nspeed = String.format(Locale.US, "%.4f", v).toDouble()
                        val formatoFecha = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale("es", "ES"))
                        formatoFecha.timeZone = TimeZone.getTimeZone("UTC")
                        val fecha = posi.deviceTime!!
                        val temp = fecha.split(".")
                        formatoFecha.parse(temp[0])
                        val attributes = posi.attributes
                        when (attributes!!.ignition) {
                            true -> {
                            }
                            false -> {
                            }
                            null -> {
                            }
                        }

                        // -1 is the "not found" mark for each of the three lists.
                        val newPos: LatLng? = null
                        var indiceTexto = -1
                        var indiceMarcador = -1
                        var indiceBase = -1
                        // One counter is shared by the three scans and reset to 0 before each, so
                        // each index is a position within its own list.
                        var i = 0

                        // A failure while scanning the lists is only printed; the indexes found so
                        // far, or -1, are still used below.
                        try {
                            println("marker size " + homeActivity.markers!!.size)

                            // actualizar Marcador
                            for (marker in homeActivity.markers!!) {
                                if (marker.title == nombreUnidad) {
                                    indiceMarcador = i
                                    marker.position
                                }
                                i++
                            }
                            i = 0
                            // actualizar Marcador base
                            for (marker in homeActivity.markersBase!!) {
                                if (marker.title == nombreUnidad) {
                                    indiceBase = i
                                }
                                i++
                            }

                            i = 0
                            // actualizar texto marcador
                            for (marker in homeActivity.markersText!!) {
                                if (marker.title == nombreUnidad) {
                                    indiceTexto = i
                                }
                                i++
                            }
                        } catch (e: Exception) {
                            println("Error foreach $e")
                        }
                        println("posicion B $newPos")
                        println("newPos Nulo ")

                        println("marcador base " + homeActivity.marcador!!.title + " mc " + homeActivity.marcador!!.position)
                        // indiceMarcador, indiceBase and indiceTexto stay -1 when no marker title equals
                        // nombreUnidad: the unit has no markers yet, and no other unit's markers are
                        // touched.
                        if (indiceMarcador < 0 || indiceBase < 0 || indiceTexto < 0) continue
                        // The main marker gets the bitmap that homeActivity.writeTextOnDrawable
                        // returns for stopIcon with empty text.
                        homeActivity.markers[indiceMarcador].setIcon(
                            BitmapDescriptorFactory.fromBitmap(
                                homeActivity.writeTextOnDrawable(
                                    stopIcon, "",
                                    context
                                )
                            )
                        )
                        // The base marker gets textIcon in the same way. In the running cases this
                        // is the category drawable under icono_base.
                        homeActivity.markersBase[indiceBase].setIcon(
                            BitmapDescriptorFactory.fromBitmap(
                                homeActivity.writeTextOnDrawable(
                                    textIcon, "",
                                    context
                                )
                            )
                        )
                        // The label marker always uses icono_base_texto with the unit name passed
                        // in as its text, whatever the category or state.
                        homeActivity.markersText[indiceTexto].setIcon(
                            BitmapDescriptorFactory.fromBitmap(
                                homeActivity.writeTextOnDrawable(
                                    R.drawable.icono_base_texto, nombreUnidad,
                                    context
                                )
                            )
                        )
                        // The three markers found above and the map go to
                        // CarMoveAnim.startcarAnimation, with lattlong in both of its position
                        // arguments and the callback below.
                        CarMoveAnim.startcarAnimation(
                            homeActivity.markers[indiceMarcador], homeActivity.markersBase[indiceBase],
                            homeActivity.markersText[indiceTexto], homeActivity.mMap, lattlong,
                            lattlong, 1000,
                            object : GoogleMap.CancelableCallback {
                                // seguir is fixed when this runnable is built, so following cannot
                                // change while the animation runs.
                                override fun onFinish() {
                                    // follow the unit while tracking is on
                                    if (seguir) {
                                        // newLatLng changes only the camera target and keeps the
                                        // current zoom, tilt and bearing.
                                        homeActivity.mMap.animateCamera(CameraUpdateFactory.newLatLng(lattlong))
                                    }
                                }

                                // A cancelled animation leaves the camera where it is, even when
                                // seguir is true.
                                override fun onCancel() {
                                }
                            })
                    }
                }
            }
        }
    }

}
