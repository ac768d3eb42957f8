package com.example.busmengps.ui.Opciones.Modelo

/**
 * A trip of the trips report; the times carry milliseconds and distance is in metres.
 */
data class Item_Viajes(
    var deviceId: Int,
    var deviceName: String,
    var startTime: String,
    var endTime: String,
    var distance: Double
)
