/*
 * Declares an empty class with no fields or behaviour.
 */
package com.example.busmengps.ui.Opciones.Modelo

class Attributes
