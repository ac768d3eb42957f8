/*
 * Holds a set of optional device readings and flags; every constructor parameter is nullable, so
 * any value that is absent arrives as null.
 */
package com.example.busmengps.ui.BaseMain.Modelo.ModeloBaseDeDatos

import org.jetbrains.annotations.Nullable

/**
 * operator is written in backticks because it is also a Kotlin modifier keyword; event is typed
 * Any? and accepts a value of any type.
 */
class Attributes (
        @Nullable var priority: Int?,
        @Nullable var sat: Int?,
        @Nullable var event: Any?,
        @Nullable var ignition: Boolean?,
        @Nullable var motion: Boolean?,
        @Nullable var rssi: Int?,
        @Nullable var io200: Int?,
        @Nullable var gpsStatus: Int?,
        @Nullable var pdop: Double?,
        @Nullable var hdop: Double?,
        @Nullable var power: Double?,
        @Nullable var battery: Double?,
        @Nullable var io68: Int?,
        @Nullable var `operator`: Int?,
        @Nullable var io16: Int?,
        @Nullable var distance: Double?,
        @Nullable var totalDistance: Double?,
        @Nullable var hours: Long?
)
