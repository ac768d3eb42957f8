/*
 * Wraps a notification response: its list of entries and response text.
 */
package com.example.busmengps.ui.Alertas.Notificaciones.Modelo

data class Item_notificaciones(
        var datos: List<Dato>?,
        var respuesta: String?
)
