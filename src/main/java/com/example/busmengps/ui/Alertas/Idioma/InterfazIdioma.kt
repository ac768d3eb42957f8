/*
 * Callback the language dialog fires after storing a new choice.
 */
package com.example.busmengps.ui.Alertas.Idioma

interface InterfazIdioma {
    fun selectidioma()
}
