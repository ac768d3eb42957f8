/*
 * Pairs a list of unity entries with a respuesta string.
 */
package com.example.busmengps.ui.Opciones.Modelo

data class Item_unidad_grupo (
        val datos: List<unity>,
        val respuesta: String
)
