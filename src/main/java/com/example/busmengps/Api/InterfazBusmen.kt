/*
 * Declares a second Retrofit service; as in the main one, each method returns an unstarted
 * Call<Any> whose body Gson parses into untyped values.
 */
package com.example.busmengps.Api

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface InterfazBusmen {

    @FormUrlEncoded
    @POST("/app/api/validarusuario")
    fun validarusuario(@Field("usuario")usuario:String,@Field("clave")clave:String,@Field("empresa")empresa:String): Call<Any>

    @GET("/api/periodos")
    fun getPeriodos(): Call<Any>

    /**
     * The JsonObject is serialized as the raw JSON body; a null argument makes Retrofit throw when
     * the call is built.
     */
    @POST("/api/eventoslectoraconteo")
    fun eventLectoras(@Body
                      jsonBody: JsonObject?
                      ):Call<Any>


    @FormUrlEncoded
    @POST("/api/session")
    fun validarusuarioSocket(
        @Field("email")usuario:String
        ,@Field("password")clave:String
    ): Call<Any>

  }
