/*
 * Declares Retrofit endpoints, two of them on the same path, one sending form fields and the other
 * a JSON body.
 */
package com.example.busmengps.Api

import com.google.gson.JsonObject

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface InterfazPruebas {
    @GET("/api/periodos")
    fun getPeriodos(): Call<Any>


    /**
     * An IntArray field is written once per element, so deviceid [3, 5] becomes
     * deviceid=3&deviceid=5 in the form body.
     */
    @FormUrlEncoded
    @POST("/api/eventoslectoraconteo")
    fun eventLectoras( @Field("idgrupo") idgrupo: String,
                       @Field("deviceid") deviceid:IntArray,
                       @Field("FechaInicio")FechaInicio:String,
                       @Field("FechaFin")FechaFin:String
    ):Call<Any>

    @POST("/jayson")
    fun postJson(@Body body: HashMap<String?, Any?>?): Call<Any>


    @POST("/api/eventoslectoraconteo")
    fun ApiName (@Body
  jsonBody: JsonObject?
    ):Call<Any>

}
