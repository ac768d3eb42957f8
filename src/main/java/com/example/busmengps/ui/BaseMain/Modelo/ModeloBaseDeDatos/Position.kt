package com.example.busmengps.ui.BaseMain.Modelo.ModeloBaseDeDatos

/**
 * One position of a websocket message; speed is in knots.
 */
data class Position(
    var deviceId: Int?,
    var latitude: Double?,
    var longitude: Double?,
    var speed: Double?,
    var deviceTime: String?,
    var attributes: Attributes?
)
