/*
 * Listener whose success method also receives the caller's integer tag; otherwise Error.
 */
package com.example.busmengps.Api.LoadResponses.Interfaz

interface Request2 {
    fun Succes(obj: Any,tipo:Int)
    fun Error()
}
