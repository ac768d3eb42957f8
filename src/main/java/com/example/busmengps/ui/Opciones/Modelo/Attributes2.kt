/*
 * Holds three untyped, nullable values: result, speed and speedLimit.
 */
package com.example.busmengps.ui.Opciones.Modelo

class Attributes2
(
    var result: Any?,
    var speed: Any?,
    var speedLimit: Any?
)
