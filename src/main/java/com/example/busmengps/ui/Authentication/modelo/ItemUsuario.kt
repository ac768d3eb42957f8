/*
 * Pairs an optional list of Usuario entries with a response string.
 */
package com.example.busmengps.ui.Authentication.modelo

data class ItemUsuario (
    var datos : List<Usuario>?,
    var respuesta : String?
)
