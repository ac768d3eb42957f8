/*
 * A Runnable that prints a message and resets BanderaDelayMap to 0, saving it asynchronously
 * through apply.
 */
package com.example.busmengps

import android.content.SharedPreferences

internal class DatosUnidadesInicioTask(private val editor: SharedPreferences.Editor) : Runnable {
    override fun run() {
        println("Termino Hilo ")
        editor.putInt("BanderaDelayMap", 0)
        editor.apply()
    }

}
