package com.example.busmengps

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.example.busmengps.ui.Authentication.views.LoginActivity
import com.github.florent37.expectanim.ExpectAnim
import com.github.florent37.expectanim.core.Expectations

//Esta clase no tiene mucho misterio solo es una pantalla de inicializacion , solo muestra una imagen con la splash , y comprueba si entra auntomaticamente o no al login
class SplashActivity:AppCompatActivity() {
    //Define el tiempo que durara la pantalla de carga
    private val SPLASH_SCREEN_DELAY: Long = 3000

    /**
     * Picks the next screen from the saved session and always leaves after the same fixed delay.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)


        //Oculta la barra de notificaciones y las de navegacion
        val decorView = window.decorView


        // Without the immersive flag, the first touch brings the hidden navigation bar back.
        val uiOptions = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        decorView.systemUiVisibility = uiOptions


        //aqui se hace el efecto de aparacion de la imagen de splash
        val img = findViewById<ImageView>(R.id.img)

        img.setOnClickListener {

        }

        // Hidden up front so the image does not flash at full size before the first step runs.
        img.visibility = View.INVISIBLE
        // The two steps run one after the other: shrink to 0.1 while hiding over 500 ms, then grow
        // to full size while showing over 1000 ms. That is 1.5 s in all, finished well before the
        // 3 s delay.
        val animate = ExpectAnim


            .concat(ExpectAnim()
                    .expect(findViewById(R.id.img))
                    .toBe(Expectations.invisible() ,Expectations.scale(0.1f,0.1f))
                    .toAnimation()
                    .setDuration(500),ExpectAnim()
                    .expect(findViewById(R.id.img))
                    .toBe(Expectations.visible(),Expectations.scale(1f,1f))
                            .toAnimation()
                            .setDuration(1000)


            )


        animate.start()


        val session = getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        // Only "1" opens Home. A missing key falls back to "2", so a first launch goes to login.
        val dato = session.getString("sesion","2")
        val id = session.getInt("id", 0)
        val autorize = session.getString("BasicAuthorization","")
        val sesion = session.getString("SesionID","")
        // Resets the socket flag to "0" on every launch, whichever screen comes next.
        val socket  = getSharedPreferences("SocketCreate",Context.MODE_PRIVATE).edit()
        socket.putString("BanderaSocket","0")
        socket.apply()

        println("sesion "+ dato)
        if (dato == "1")
        {
            //Handler para retrasar un tiempo la pantalla de carga
            Handler().postDelayed({
                val intent = Intent(this, HomeActivity::class.java)
                // HomeActivity has to read these with the same keys and types. "usuario" is an Int
                // here, and "sesion" carries the SesionID value, not the "sesion" flag.
                intent.putExtra("usuario",id)
                intent.putExtra("BasicAuthorization",autorize)
                intent.putExtra("sesion",sesion)
                startActivity(intent)
                // finish() keeps the splash off the back stack, so Back from the next screen does
                // not return here.
                finish()
            }, SPLASH_SCREEN_DELAY)

        }else
        {

            //Handler para retrasar un tiempo la pantalla de carga
            Handler().postDelayed({

                val intent = Intent(this, LoginActivity::class.java)


                startActivity(intent)
                finish()
            }, SPLASH_SCREEN_DELAY)

        }}

}
