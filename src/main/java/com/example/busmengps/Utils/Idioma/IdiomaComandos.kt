/*
 * Turns an event type key into a label in the user's chosen language. selectIdiom reads the
 * language code saved under "idioma" in the "sesionUser" preferences and writes the matching label
 * to traduccion, which callers read after the call.
 */
package com.example.busmengps.Utils.Idioma

import android.content.Context

class IdiomaComandos() {

    /**
     * Holds the label from the last selectIdiom call. An unknown language code or type key leaves
     * it unchanged, so it stays empty if it was never set.
     */
    var traduccion = ""
    var deviceOverspeed = ""
    var deviceOffline = ""
    var deviceOnline = ""
    var commandResult = ""
    var deviceStopped = ""
    var ignitionOn = ""
    var ignitionOff = ""
    var deviceMoving = ""
    var geofenceExit = ""
    var geofenceEnter = ""

    /**
     * tipo must match one of the ten key strings exactly; for example, tipo "ignitionOn" with
     * language "1" sets traduccion to "Ignition ON".
     */
    fun selectIdiom(context: Context, tipo: String){
        // Needs a Context to reach the app's private preference file. The file is read on every
        // call, so a language change takes effect on the next call.
        val sharedPref = context.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        // A missing preference falls back to "0", which makes Spanish the default language.
        val idioma = sharedPref.getString("idioma", "0")

        when(idioma){
            "0" -> {
                // Code "0" selects the Spanish labels.
                when (tipo) {
                    "deviceOverspeed" -> {
                        // device has moved above the speed limit
                        traduccion = "Exceso de Velocidad"
                    }
                    "deviceOffline" -> {
                        traduccion = "Fuera de línea"
                    }
                    "deviceOnline" -> {
                        traduccion = "En línea"
                    }
                    "commandResult" -> {
                        traduccion = "Resultado Comando"
                    }
                    "deviceStopped" -> {
                        traduccion = "Se ha Detenido"
                    }
                    "ignitionOn" -> {
                        traduccion = "Encendido ON"
                    }
                    "ignitionOff" -> {
                        traduccion = "Encendido OFF"
                    }
                    "deviceMoving" -> {
                        traduccion = "En Movimiento"
                    }
                    "geofenceEnter" -> {
                        traduccion = "Ha entrado en la Geocerca"
                    }
                    "geofenceExit" -> {
                        traduccion = "Ha salido de la Geocerca"
                    }
                }
            }
            "1" -> {
                // Code "1" selects the English labels; any other code matches neither branch and
                // leaves traduccion unchanged.
                when (tipo) {
                    "deviceOverspeed" -> {
                        // device has moved above the speed limit
                        traduccion = "Speed limit exceeded"
                    }
                    "deviceOffline" -> {
                        traduccion = "Status offline"
                    }
                    "deviceOnline" -> {
                        traduccion = "Status online"
                    }
                    "commandResult" -> {
                        traduccion = "Command result"
                    }
                    "deviceStopped" -> {
                        traduccion = "Device stopped"
                    }
                    "ignitionOn" -> {
                        traduccion = "Ignition ON"
                    }
                    "ignitionOff" -> {
                        traduccion = "Ignition OFF"
                    }
                    "deviceMoving" -> {
                        traduccion = "Device moving"
                    }
                    "geofenceEnter" -> {
                        traduccion = "Geofence entered"
                    }
                    "geofenceExit" -> {
                        traduccion = "Geofence exited"
                    }
                }
            }
        }
    }

}
