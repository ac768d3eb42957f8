/*
 * Listener for a finished request: either success method gets the body and a session string,
 * otherwise Error.
 */
package com.example.busmengps.Api.LoadResponses.Interfaz

import java.text.ParseException

interface Request {

    @Throws(ParseException::class)
    fun Succes(obj: Any,sesion:String)
    @Throws(ParseException::class)
    fun SuccesFull(obj: Any,sesion:String,nameU:String,cat:String)
    fun Error()

}
