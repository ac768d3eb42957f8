/*
 * A consumer that writes each string it receives to the error log under the tag dato.
 */
package com.example.busmengps

import android.util.Log

import io.reactivex.functions.Consumer

internal object CambiaPosicionOnCreateSocketLogger : Consumer<String> {
    override fun accept(s: String) {
        Log.e("dato", s)
    }
}
