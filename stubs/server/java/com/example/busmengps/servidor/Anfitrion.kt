/*
 * Anfitrion: the start command's host for the app (a stand-in for a device). It starts the
 * tracking-server stand-in, launches SplashActivity in Robolectric, lets the splash delay pass and
 * prints the screen that shows and its texts. With -Dusuario=… -Dclave=… it types them into the
 * login screen, taps the login button and prints the screen that follows.
 * Run: mvn -q test -Dtest=Anfitrion -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.example.busmengps.servidor

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.example.busmengps.R
import com.example.busmengps.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Anfitrion {

    @Test
    fun arranca() {
        val servidor = ServidorRastreo()
        servidor.start()
        System.setProperty("busmengps.servidor", servidor.url())
        println("Servidor: " + servidor.url())

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        muestra(splash)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        var pantalla = abre(shadowOf(splash).nextStartedActivity)
        muestra(pantalla)

        val usuario = System.getProperty("usuario")
        if (usuario != null) {
            pantalla.findViewById<EditText>(R.id.username).setText(usuario)
            pantalla.findViewById<EditText>(R.id.passwordTe).setText(System.getProperty("clave", ""))
            pantalla.findViewById<View>(R.id.btnlogin).performClick()
            var siguiente: Intent? = null
            val limite = System.currentTimeMillis() + 10000
            while (siguiente == null && System.currentTimeMillis() < limite) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                siguiente = shadowOf(pantalla).nextStartedActivity
            }
            if (siguiente == null) {
                muestra(pantalla)
            } else {
                pantalla = abre(siguiente)
                Thread.sleep(1000)
                shadowOf(Looper.getMainLooper()).idle()
                muestra(pantalla)
            }
        }
        servidor.shutdown()
    }

    private fun abre(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun muestra(pantalla: Activity) {
        println("Pantalla: " + pantalla.javaClass.simpleName)
        textos(pantalla.window.decorView)
    }

    private fun textos(vista: View) {
        if (vista.visibility != View.VISIBLE) return
        if (vista is TextView) {
            val texto = if (vista.text.isNullOrEmpty()) vista.hint else vista.text
            if (!texto.isNullOrEmpty()) println("  " + texto)
        }
        if (vista is ViewGroup) for (i in 0 until vista.childCount) textos(vista.getChildAt(i))
    }
}
