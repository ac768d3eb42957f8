/*
 * Holds nullable values that describe one route item, kept as mutable properties where null means
 * the value is absent; Item_ruta holds it through its attributes property.
 */
package com.example.busmengps.ui.Opciones.Rutas.Modelo

class Attributes (
    var priority : Int?,
    var sat : Int?,
    var event : Int?,
    var ignition: Boolean?,
    var motion: Boolean?,
    var rssi : Int?,
    var io200: Int?,
    var gpsStatus: Int?,
    var pdop: Double?,
    var hdop: Double?,
    var power: Double?,
    var battery: Double?,
    var io68: Int?,
    var operator : Int?,
    var io16 : Int?,
    var distance : Double?,
    var totalDistance : Double?,
    var hours : Long?


)
