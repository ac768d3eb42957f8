/*
 * Handles each socket event for the home screen while the stored session flag is "1". For message
 * events, the position JSON is cut from the event's text, parsed, and passed to the activity's
 * actualizaPosicion once per unit stored in ArrayItemsSocket. For connection failure, closing or
 * closed events, status text is updated on the UI thread, and closing or closed events also start
 * a new socket login. The unit id, name and category are read again from the UnidadInfo
 * preferences on every message and written to the activity before they are used.
 */
package com.example.busmengps

import android.content.Context
import android.widget.TextView

import com.example.busmengps.ui.BaseMain.Modelo.ModeloBaseDeDatos.Item_Position
import com.google.gson.Gson
import com.tinder.scarlet.WebSocket.Event as WebSocketEvent

import io.reactivex.functions.Consumer

internal class SocketNewEventConsumer(private val activity: HomeActivity) : Consumer<WebSocketEvent> {
    override fun accept(event: WebSocketEvent) {
        val sharedPreferencesSesionSocket = activity.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        // A missing sesionBandera defaults to "x", so no event is processed until "1" is stored.
        val sesionBandera = sharedPreferencesSesionSocket.getString("sesionBandera", "x")
        val sharedPreferencesUnidadInfo = activity.getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE)
        val itemsSocket = sharedPreferencesUnidadInfo.getString("ArrayItemsSocket", "")
        val arrayMarkers: String? = activity.getSharedPreferences("UnidadInfo", Context.MODE_PRIVATE).getString("ArrayMarkers", "")
        // This flag defaults to 2 when unset, and like any value other than 1, that lets position
        // updates through.
        val banderaDelayMap = sharedPreferencesUnidadInfo.getInt("BanderaDelayMap", 2)
        // Splitting on "{" gives one piece per unit, for example "{5,a,b,c}{7,d,e,f}" becomes "",
        // "5,a,b,c}" and "7,d,e,f}".
        val listatotalunidades = itemsSocket!!.split("{").toTypedArray()
        if (sesionBandera == "1" ) {
            println("Mensaje" + event.toString())
            var dataRecibe = event.toString()
            // Event kinds are recognised by the start of their toString text, so every message
            // event begins with OnMessage.
            if (dataRecibe.substring(0, 9) == "OnMessage") {
                activity.idU = sharedPreferencesUnidadInfo.getInt("idUnidad", 0)
                activity.nombreUnidad = sharedPreferencesUnidadInfo.getString("nameUnidad", "")!!
                activity.category = sharedPreferencesUnidadInfo.getString("category", "")!!
                // Without a selected unit, meaning an id of 0 or an empty name, the message is not
                // parsed.
                if (activity.idU != 0 && activity.nombreUnidad != "") {
                    // Extrae el JSON del texto del evento quitando el prefijo y los dos caracteres finales
                    val partes = dataRecibe.split("OnMessageReceived(message=Text(value=").toTypedArray()
                    // For the text OnMessageReceived(message=Text(value={...})), the second part
                    // is "{...}))" and dropping the last two characters leaves "{...}".
                    partes[1] = partes[1].substring(0, partes[1].length - 2)
                    dataRecibe = partes[1]
                    val infoUnidadPosicion: Item_Position
                    try {
                        infoUnidadPosicion = Gson().fromJson(dataRecibe, Item_Position::class.java)
                        // While BanderaDelayMap is 1, the parsed position is dropped.
                        if (banderaDelayMap != 1) {
                            var seguir = false
                            // seguir is true only when the split gives at most two pieces, which
                            // means at most one stored unit entry; "{5,a,b,c}" gives two pieces.
                            if (listatotalunidades.size <= 2) seguir = true
                            for (datoItem in listatotalunidades) {
                                if (datoItem != "" && arrayMarkers != "") {
                                    // Closing braces are stripped before the split, and fields 0,
                                    // 1 and 3 are passed on. A non-numeric field 0 throws and is
                                    // caught below, which ends the loop for this event.
                                    val datoEnSocket = datoItem.replace("}", "").split(",").toTypedArray()
                                    if(activity.markers!!.isNotEmpty()) {
                                        // Every entry is updated with the same parsed position, so
                                        // activity.locations keeps only the result of the last
                                        // call.
                                        activity.locations = activity.actualizaPosicion(infoUnidadPosicion, datoEnSocket[0].toInt(), datoEnSocket[1], datoEnSocket[3], activity, seguir)
                                    }
                                }
                            }
                        } else {
                            println("NO envio " + banderaDelayMap)
                        }
                    } catch (e: Exception) {
                        // Parse and update exceptions are only printed, so the consumer returns
                        // normally and later events are still handled.
                        println("Error Socket => $e")
                    }
                } else {
                    print("Unidad Vacia")
                }
            } else {
                println("Error Conexion Socket ")
                // The first 18 characters name the connection event; "OnConnectionClosin" is the
                // 18-character prefix of OnConnectionClosing, and any other kind is ignored.
                when (dataRecibe.substring(0, 18)) {
                    "OnConnectionFailed" -> activity.runOnUiThread(Runnable {
                        val txtinfo = activity.findViewById<TextView>(R.id.txtinfo)
                        txtinfo!!.text = "Falla Internet Socket"
                        val textscroll = activity.findViewById<TextView>(R.id.textscroll)
                        textscroll.text = "Esperando Conexion a Internet"
                        activity.showInfoGrupo()
                    })
                    "OnConnectionClosed" -> activity.runOnUiThread(Runnable {
                        val txtinfo = activity.findViewById<TextView>(R.id.txtinfo)
                        txtinfo!!.text = "Falla Conexión Closed Socket"
                        // Closed and closing events both start a new socket login and show a
                        // reconnecting message, whereas a failure only shows that it is waiting
                        // for internet.
                        activity.iniciaSesionSocket()
                        val textscroll = activity.findViewById<TextView>(R.id.textscroll)
                        textscroll.text = "Reconectando..."
                        activity.showInfoGrupo()
                    })
                    "OnConnectionClosin" -> activity.runOnUiThread(Runnable {
                        val txtinfo = activity.findViewById<TextView>(R.id.txtinfo)
                        txtinfo!!.text = "Falla Conexión Closing Socket"
                        activity.iniciaSesionSocket()
                        val textscroll = activity.findViewById<TextView>(R.id.textscroll)
                        textscroll.text = "Reconectando..."
                        activity.showInfoGrupo()
                    })
                }
            }
        } else {
            println("Desconectado ")
        }
    }
}
