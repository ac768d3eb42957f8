/*
 * Plain holder of attribute values, from priority to hours; every field is nullable, so any of
 * them may be absent.
 */
package com.example.busmengps.ui.Sockets.modelo

/**
 * A plain class rather than a data class, so equals compares identity, not field values.
 */
class Attributes (
        var priority:Int?,
        var sat:Int?,
        var event:Int?,
        var ignition:Boolean?,
        var motion:Boolean?,
        var rssi:Int?,
        var io200:Int?,
        var gpsStatus:Int?,
        var pdop:Double?,
        var hdop:Double?,
        var power:Double?,
        var battery:Double?,
        var io68:Int?,
        var operator:Int?,
        var io16:Int?,
        var distance:Double?,
        var totalDistance:Double?,
        var hours:Long?


)
