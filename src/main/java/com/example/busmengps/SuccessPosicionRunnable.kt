/*
 * A Runnable whose run method does nothing.
 */
package com.example.busmengps

internal object SuccessPosicionRunnable : Runnable {
    override fun run() {}
}
