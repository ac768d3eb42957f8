package com.example.busmengps.Api

import android.content.Context
import android.os.Handler
import android.os.Looper

import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The context is only read in init for cacheDir and is not stored, so the singleton does not hold
 * onto it.
 */
class ApiCliente private constructor(context: Context) {

    /**
     * Retrofit requires the base URL to end in "/". The setting busmengps.servidor points the app
     * at another server (the tests' stand-in).
     */
    val url    = System.getProperty("busmengps.servidor") ?: "https://plataforma.example/"
    val retrofit: Retrofit


    //Aqui se configuran los intereceptores de la solicitud
    init {
        // 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB) of response cache.
        val cacheSize = (10*1024*1024).toLong()
        val cahce = Cache(context.cacheDir,cacheSize)

        val interceptor = HttpLoggingInterceptor()
        // BASIC logs only the request line, response code and timing, without headers or bodies.
        interceptor.level = HttpLoggingInterceptor.Level.BASIC

        val cliente = OkHttpClient.Builder()
            .connectTimeout(10,TimeUnit.SECONDS)
            .writeTimeout(10,TimeUnit.SECONDS)
            .readTimeout(15,TimeUnit.SECONDS).cache(cahce)
            .addInterceptor(interceptor)
            .build()
        retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())//libreria para convertir el string desde el json
            .client(cliente)
            // Replies on the main thread, as Retrofit gives them on a device (elsewhere, as under
            // the tests' host, it would give them on OkHttp's threads)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()

    }

    companion object {

        private var ourInstance: ApiCliente? = null
        fun getInstance(context: Context): ApiCliente {
            ourInstance = ourInstance ?: ApiCliente(context)
            return ourInstance as ApiCliente //return ourinstance si es diferente de null
        }

    }}
