/*
 * A Runnable whose run method does nothing.
 */
package com.example.busmengps

internal object CambiaPosicionSuccessPosicionRunnable : Runnable {
    override fun run() {}
}
