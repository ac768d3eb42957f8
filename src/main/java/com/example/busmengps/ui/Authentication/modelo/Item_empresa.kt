package com.example.busmengps.ui.Authentication.modelo

/**
 * The company validation reply.
 */
data class Item_empresa(
    var datos: List<Dato2>?,
    var respuesta: String?
)
