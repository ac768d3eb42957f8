package com.example.busmengps.Utils.SingletonGlobal

import com.example.busmengps.Utils.Idioma.IdiomaComandos
import com.example.busmengps.Utils.Idioma.IdiomaSelect

/**
 * App-wide state: the texts of the chosen language, the event-name translations and the user's
 * data.
 */
class FuncionesGlobales private constructor() {

    val idioma = IdiomaSelect()
    val idiomaCom = IdiomaComandos()
    val dataUser = DataUser()

    companion object {

        private var ourInstance: FuncionesGlobales? = null
        fun getInstance(): FuncionesGlobales {
            ourInstance = ourInstance ?: FuncionesGlobales()
            return ourInstance as FuncionesGlobales
        }
    }
}
