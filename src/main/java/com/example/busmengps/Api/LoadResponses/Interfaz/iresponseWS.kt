/*
 * Runs a Retrofit call and reports its outcome to a listener; some variants also pass along nameU,
 * cat or an integer tag.
 */
package com.example.busmengps.Api.LoadResponses.Interfaz

import retrofit2.Call

interface iresponseWS {

    fun loadDevice(request: Request, call: Call<Any>)
    fun loadDeviceFull(request: Request, call: Call<Any>, nameU:String, cat:String)
    fun loadTrips(request: Request,call: Call<Any>)
    fun loadService(request: Request, call: Call<Any>)
    fun loadService(request: Request2, call: Call<Any>,tipo:Int)

}
