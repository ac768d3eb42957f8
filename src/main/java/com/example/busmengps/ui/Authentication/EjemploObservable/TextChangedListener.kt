package com.example.busmengps.ui.Authentication.EjemploObservable

//Interfaz donde vamos a declara la sucripcion que queremos escuchar
interface TextChangedListener {
    /**
     * Receives both the previous and the new text, in that order.
     */
    fun onTextChanged(oldText: String, newText: String)
}
