/*
 * Declares the HTTP endpoints as a Retrofit service interface, whose methods each build a Call
 * that sends nothing until execute or enqueue. Form-encoded POST methods put their arguments into
 * url-encoded body fields named by @Field, and the GET methods put them in query strings and
 * headers. Every reply is Call<Any>, so with a Gson converter the body arrives as untyped maps,
 * lists, strings and doubles that callers pick apart themselves.
 */
package com.example.busmengps.Api

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface Interfaz {
    /**
     * The leading slash makes the path start at the server root, dropping any path in the base
     * URL; the fields go out url-encoded as usuario, clave and empresa, in that order.
     */
    @FormUrlEncoded
    @POST("/app/api/validarusuario")
    fun validarusuario(@Field("usuario")usuario:String,@Field("clave")clave:String,@Field("empresa")empresa:String): Call<Any>

    /**
     * The Kotlin parameters usuario and clave are sent under the field names email and password;
     * only the annotation names reach the server.
     */
    @FormUrlEncoded
    @POST("/api/session")
    fun validarusuario2(@Field("email")usuario:String,
                        @Field("password")clave:String): Call<Any>

    /**
     * With no leading slash this path resolves relative to the base URL's path, so a base URL
     * ending in a directory keeps that directory in front of appadmin.
     */
    @FormUrlEncoded
    @POST("appadmin/api/validarempresa")
    fun validarempresa(@Field("idempresa")idempresa:String): Call<Any>

    @FormUrlEncoded
    @POST("appadmin/api/validarDominio")
    fun validarDominio(@Field("correo")correo:String): Call<Any>

    @FormUrlEncoded
    @POST("app/api/ubicacionunidad")
    fun ubicacionunidad(@Field("empresa")empresa:String,@Field("unidad")unidad:String): Call<Any>

    @FormUrlEncoded
    @POST("app/api/infounidad")
    fun infounidad(@Field("empresa")empresa:String,@Field("claveruta")claveruta:String): Call<Any>

    @FormUrlEncoded
    @POST("app/api/inforuta")
    fun inforuta(@Field("empresa")empresa:String,@Field("claveruta")claveruta:String): Call<Any>

    @FormUrlEncoded
    @POST("app/api/inforutas")
    fun inforutas(@Field("empresa")empresa:String,@Field("tipo_ruta")tipo_ruta:String): Call<Any>


    @FormUrlEncoded
    @POST("app/api/infoparadasruta")
    fun infoparadasruta(@Field("empresa")empresa:String,@Field("claveruta")claveruta:String): Call<Any>

    @FormUrlEncoded
    @POST("app/api/infoflyers")
    fun infoflyers(@Field("claveruta")claveruta:String,@Field("empresa")empresa:String): Call<Any>

    @FormUrlEncoded
    @POST("app/api/infopromociones")
    fun infopromociones(@Field("empresa")empresa:String): Call<Any>

    @FormUrlEncoded
    @POST("app/api/paradaactual")
    fun paradaactual(@Field("empresa")empresa:String,@Field("claveruta")claveruta:String,@Field("unidad")unidad:String): Call<Any>

    @FormUrlEncoded
    @POST("app/api/registrarusuarioinvitado")
    fun registrarusuarioinvitado(@Field("empresa")empresa:String,@Field("nombre")nombre:String,@Field("correo")correo:String,@Field("descripcion")descripcion:String,@Field("telefono")telefono:String): Call<Any>

    @FormUrlEncoded
    @POST("app/api/cambiopassword")
    fun cambiopassword(@Field("empresa")empresa:String,@Field("usuario")usuario:String,@Field("passwordnuevo")passwordnuevo:String): Call<Any>

    @FormUrlEncoded
    @POST("app/api/recuperarpassword")
    fun recuperarpassword(@Field("empresa")empresa:String,@Field("usuario")usuario:String ): Call<Any>

    /**
     * The argument named claveruta is sent under the field name segmento.
     */
    @FormUrlEncoded
    @POST("app/api/infonotificaciones")
    fun infonotificaciones(@Field("empresa")empresa:String,@Field("segmento")claveruta:String): Call<Any>

    @FormUrlEncoded
    @POST("app/api/envioobjetos")
    fun envioobjetos(@Field("empresa")empresa:String,@Field("nombre")nombre:String,@Field("descripcion")descripcion:String): Call<Any>


    @POST("/api/devices")
    fun getDevices2(@Header("Authorization")
                    authorization:String
                    ):Call<Any>



    /**
     * Content-Type and Authorization come from the caller on every call; this GET sends no body,
     * so Content-Type travels only as a header.
     */
    @GET("/api/devices")
    fun getDevices(@Header("Content-Type")content_type:String,@Header("Authorization")authorization:String):Call<Any>


    /**
     * The Int userId is written into the query string as its decimal text, so userId 7 gives
     * /api/devices?userId=7.
     */
    @GET("/api/devices")
    fun searchDevices(
        @Header("Authorization")
        authorization: String,
        @Query("userId") userId: Int
    ): Call<Any>

    @GET("/api/groups")
    fun searchGroups(
        @Header("Authorization")
        authorization: String,
        @Query("userId") userId: Int
    ): Call<Any>

    /**
     * Unlike the other /api GET methods here, this one sends no Authorization header, only the
     * groupid query value.
     */
    @GET("/api/grupounidades")
    fun searchUnidadesGroups(
        @Query("groupid") groupid: String
    ): Call<Any>

    /**
     * The fixed Accept header asks for JSON; from and to are passed as ready-made strings, so
     * their format is up to the caller.
     */
    @Headers("Accept:application/json")
    @GET("/api/reports/route")
    fun searchRoute(
        @Header("Authorization")
        authorization: String,
        @Query("deviceId") deviceId: Int,
        @Query("from")from:String,
        @Query("to")to:String
    ): Call<Any>

    @GET("/api/reports/trips")
    fun searchTrips(
        @Header("Authorization")
        authorization: String,
        @Query("deviceId") deviceId: Int,
        @Query("from")from:String,
        @Query("to")to:String
    ): Call<Any>

    /**
     * Same path as searchTrips with groupId added; the query parameters appear in declaration
     * order: deviceId, groupId, from, to.
     */
    @GET("/api/reports/trips")
    fun searchTripsLarge(
        @Header("Authorization")
        authorization: String,
        @Query("deviceId") deviceId: Int,
        @Query("groupId") groupId: Int,
        @Query("from")from:String,
        @Query("to")to:String
    ): Call<Any>

    @Headers("Accept:application/json")
    @GET("/api/positions")
    fun getPosition(
        @Header("Authorization")
        authorization: String,
        @Query("id") positionId: Int
    ): Call<Any>

    @Headers("Accept:application/json")
    @GET("/api/reports/events")
    fun searchEvents(
        @Header("Authorization")
        authorization: String,
        @Query("deviceId") deviceId: Int,
        @Query("type") type:String,
        @Query("from")from:String,
        @Query("to")to:String
    ): Call<Any>






}
