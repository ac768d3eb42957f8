/*
 * Single-method callback that hands an integer tipo to the implementer.
 */
package com.example.busmengps.ui.BaseMain.Interfaz

interface InterfazSelectUnidades {

    fun selectUnidades(tipo : Int)

}
