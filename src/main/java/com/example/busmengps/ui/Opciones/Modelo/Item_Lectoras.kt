/*
 * Pairs a list of Dato entries with a response string.
 */
package com.example.busmengps.ui.Opciones.Modelo

data class Item_Lectoras(
        val datos: List<Dato>,
        val respuesta:String
)
