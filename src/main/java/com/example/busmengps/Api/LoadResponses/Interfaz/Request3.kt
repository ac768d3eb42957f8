/*
 * Listener whose success method receives only the response body; otherwise Error.
 */
package com.example.busmengps.Api.LoadResponses.Interfaz

interface Request3 {
    fun Succes(obj: Any)
    fun Error()
}
