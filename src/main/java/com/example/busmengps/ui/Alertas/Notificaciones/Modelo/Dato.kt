/*
 * Holds one notification entry from a response, with every field nullable.
 */
package com.example.busmengps.ui.Alertas.Notificaciones.Modelo

data class Dato(
        var fecha_alta: String?,
        var id: String?,
        var notificacion: String?,
        var segmento: String?,
        var tipo: String?
)
