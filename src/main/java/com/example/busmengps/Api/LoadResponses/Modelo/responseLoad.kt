/*
 * Runs Retrofit calls asynchronously and reports each outcome to the listener passed in. Every
 * method enqueues the given call and returns at once, and the listener hears later through Succes,
 * SuccesFull or Error. Only an HTTP 200 with a non-null body reaches a success method. Any other
 * status, a network failure, a null body, or an exception thrown inside the success method ends in
 * Error(). The session argument is an empty string except in the Request overload of loadService,
 * which passes the Set-Cookie header.
 */
package com.example.busmengps.Api.LoadResponses.Modelo

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.Api.LoadResponses.Interfaz.Request2
import com.example.busmengps.Api.LoadResponses.Interfaz.iresponseWS
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class responseLoad(val context: Context): iresponseWS {

    /**
     * Retrofit lets a Call be executed once, so the call passed in must not have been enqueued or
     * executed already.
     */
    override fun loadDevice(request: Request, call: Call<Any>) {
        var notas:Any? = null
        // The method returns as soon as the call is queued, and results reach the listener only
        // through the callbacks below.
        call!!.enqueue(object : Callback<Any> {
            @SuppressLint("LongLogTag")
            override fun onResponse(call:Call<Any>, response: Response<Any>) {
                Log.e("code",""+response)
                val cooki =  response.headers().get("Set-Cookie")
                Log.e("codeCookie",""+response.code())
                // Example: a 204 falls to else and triggers Error() even though it is a success
                // status; 400 and 401 behave exactly like else.
                when (response.code()) {
                    200 -> try {
                        notas = response.body()
                        println("notas $notas")
                        // A null body makes notas!! throw. That exception, and any exception
                        // Succes throws, is caught below and reported as Error(), so Error() can
                        // follow a Succes that had already started.
                        request.Succes(notas!!,"")


                    } catch (e: Exception) {
                        println("Error Request $e")
                        request.Error()

                    }
                    400 -> request.Error()
                    401 -> request.Error()
                    else -> request.Error()


                }



            }
            // Called when no usable response arrived, for example on a connection problem or a
            // conversion failure; the listener sees the same Error() as for a bad status.
            override fun onFailure(call: Call<Any>, t: Throwable) {

                Log.e("error ", t.toString())
                request.Error()

            }

        })
    }

    /**
     * Same flow as loadDevice, except that the callback captures nameU and cat and hands them
     * unchanged to SuccesFull.
     */
    override fun loadDeviceFull(request: Request, call: Call<Any>,nameU:String,cat:String) {
        var notas:Any? = null
        call!!.enqueue(object : Callback<Any> {
            @SuppressLint("LongLogTag")
            override fun onResponse(call:Call<Any>, response: Response<Any>) {
                Log.e("code",""+response)
                val cooki =  response.headers().get("Set-Cookie")
                Log.e("codeCookie",""+response.code())
                when (response.code()) {
                    200 -> try {
                        notas = response.body()
                        println("notas $notas")
                        // nameU and cat are the arguments given to loadDeviceFull and are not read
                        // from the response.
                        request.SuccesFull(notas!!,"",nameU,cat)


                    } catch (e: Exception) {
                        println("Error Request $e")
                        request.Error()

                    }
                    400 -> request.Error()
                    401 -> request.Error()
                    else -> request.Error()


                }



            }
            override fun onFailure(call: Call<Any>, t: Throwable) {

                Log.e("error ", t.toString())
                request.Error()

            }

        })
    }

    /**
     * Same status handling as loadDevice; only the log tags and the println on entry differ.
     */
    override fun loadTrips(request: Request, call: Call<Any>) {
        println("Response Load Trips")
        var notas:Any? = null
        call!!.enqueue(object : Callback<Any> {
            @SuppressLint("LongLogTag")
            override fun onResponse(call:Call<Any>, response: Response<Any>) {
                // Calling body() only returns the object Retrofit has already converted, so
                // logging it here leaves it intact for the 200 branch.
                Log.e("code Trips",""+response.body() )
                val cooki =  response.headers().get("Set-Cookie")
                Log.e("codeCookie Trips",""+response.code())
                when (response.code()) {
                    200 -> try {
                        notas = response.body()
                        println("notas $notas")
                        request.Succes(notas!!,"")


                    } catch (e: Exception) {
                        println("Error Request $e")
                        request.Error()

                    }
                    400 -> request.Error()
                    401 -> request.Error()
                    else -> request.Error()

                }



            }
            override fun onFailure(call: Call<Any>, t: Throwable) {

                Log.e("error Trips", t.toString())
                request.Error()

            }

        })

    }

    /**
     * Unlike the other Request methods, this one passes the Set-Cookie header as the session
     * string, so success needs both a 200 and that header.
     */
    override fun loadService(request: Request, call: Call<Any>) {
        var notas:Any? = null
        call!!.enqueue(object : Callback<Any> {
            @SuppressLint("LongLogTag")
            override fun onResponse(call:Call<Any>, response: Response<Any>) {
                Log.e("code",""+response.body())
                // When Set-Cookie appears several times, get returns only the last value; when it
                // is absent, get returns null.
                val cooki =  response.headers().get("Set-Cookie")
                // The session cookie itself is not logged, only whether it arrived
                Log.e("codeCookie si",""+(cooki != null))
                when (response.code()) {
                    200 -> try {
                        notas = response.body()
                        // With no Set-Cookie header, cooki!! throws and the catch reports Error()
                        // even for a 200.
                        request.Succes(notas!!,cooki!!)


                    } catch (e: Exception) {
                        println("Error  $e")
                        request.Error()

                    }
                    400 -> request.Error()
                    401 -> request.Error()
                    else -> request.Error()


                }



            }
            override fun onFailure(call: Call<Any>, t: Throwable) {

                Log.e("error", t.toString())
                request.Error()

            }

        })
    }

    /**
     * tipo is captured and returned with the body, so a single Request2 listener can tell several
     * calls apart by their tag.
     */
    override fun loadService(request: Request2, call: Call<Any>, tipo: Int) {
        var notas:Any? = null
        call!!.enqueue(object : Callback<Any> {
            @SuppressLint("LongLogTag")
            override fun onResponse(call:Call<Any>, response: Response<Any>) {
                Log.e("code",""+response.code())
                when (response.code()) {
                    200 -> try {
                        notas = response.body()
                        request.Succes(notas!!,tipo)


                    } catch (e: Exception) {
                        // Nothing is logged on this path, so a null body or an exception from
                        // Succes shows up only as Error().
                        request.Error()

                    }
                    400 -> request.Error()
                    401 -> request.Error()
                    else -> request.Error()


                }



            }
            override fun onFailure(call: Call<Any>, t: Throwable) {

                Log.e("error", t.toString())
                request.Error()

            }

        })
    }
}
