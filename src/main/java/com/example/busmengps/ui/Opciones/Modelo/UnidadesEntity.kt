/*
 * Declares an empty class with no properties or behaviour.
 */
package com.example.busmengps.ui.Opciones.Modelo

class UnidadesEntity
