/*
 * A data class of nine nullable, mutable strings. Any field may be null, and equality compares all
 * nine.
 */
package com.example.busmengps.ui.Authentication.modelo

data class Dato2(

var clave: String?,
var color1: String?,
var color2: String?,
var correos: String?,
var estatus: String?,
var latitud_longitud: String?,
var nombre: String?,
var telefonos: String?,
var url: String?
)
