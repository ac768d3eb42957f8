/*
 * Tests the way into the app: SplashActivity with a stored session, LoginActivity against the
 * server, the language choice, and the rules in PresenterLogin, responseLoad and PresenterPerfil.
 * Screen tests type into the fields, press btnlogin through login, and wait with esperar for a
 * started intent or a dialog. Rule tests avoid the network: VistaLogin and Peticion record which
 * callback ran as a string, and Llamada hands a prepared Retrofit response back at once, so each
 * outcome is checked in one line.
 */
package com.example.busmengps

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.example.busmengps.Api.LoadResponses.Interfaz.Request
import com.example.busmengps.Api.LoadResponses.Modelo.responseLoad
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.Alertas.AlertasGenerales.AlertaInfo
import com.example.busmengps.ui.Authentication.interfaz.InterfazLogin
import com.example.busmengps.ui.Authentication.modelo.ItemUser
import com.example.busmengps.ui.Authentication.modelo.Item_empresa
import com.example.busmengps.ui.Authentication.presentador.PresenterLogin
import com.example.busmengps.ui.Authentication.views.LoginActivity
import com.example.busmengps.ui.Opciones.Perfil.Presenter.PresenterPerfil
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /** Started, and the app pointed at it, before any client is built. */
    private val servidor = ServidorPrueba.servidor

    /**
     * Builds a fresh LoginActivity through its full setup on each call; the server's reply comes
     * later, so callers wait with esperar.
     */
    private fun login(usuario: String, clave: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.username).setText(usuario)
        login.findViewById<EditText>(R.id.passwordTe).setText(clave)
        login.findViewById<Button>(R.id.btnlogin).performClick()
        return login
    }

    /**
     * Collects every TextView's text under v, depth first, parent before children, so a message
     * can be found without knowing which view shows it.
     */
    private fun textos(v: View): List<String> =
        (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { textos(v.getChildAt(it)) } else emptyList())

    @Test
    fun splashConSesionAbreHomeConLosTresExtras() {
        // Stores a session as a login leaves it: sesion "1", the user id, the authorization and
        // the cookie in SesionID; apply updates the in-memory preferences at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("sesionUser", Context.MODE_PRIVATE).edit()
            .putString("sesion", "1").putInt("id", 1)
            .putString("BasicAuthorization", ServidorPrueba.AUTORIZACION).putString("SesionID", "JSESSIONID=A1").apply()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advancing three seconds of main-looper time lets the splash start its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val home = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals(1, home.getIntExtra("usuario", 0))
        assertEquals(ServidorPrueba.AUTORIZACION, home.getStringExtra("BasicAuthorization"))
        // The cookie stored as SesionID is handed on as the "sesion" extra.
        assertEquals("JSESSIONID=A1", home.getStringExtra("sesion"))
    }

    @Test
    fun loginConElUsuarioDelServidorAbreHomeYGuardaLaSesion() {
        val login = login(ServidorPrueba.USUARIO, ServidorPrueba.CLAVE)
        // peekNextStartedActivity does not consume the intent, which nextStartedActivity takes on
        // the next line.
        esperar { shadowOf(login).peekNextStartedActivity() != null }
        val home = shadowOf(login).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals(1, home.getIntExtra("usuario", 0))
        assertEquals(ServidorPrueba.AUTORIZACION, home.getStringExtra("BasicAuthorization"))
        // The cookie is whatever the server set, so only its prefix is checked; the stored
        // SesionID must equal the one passed on.
        assertTrue(home.getStringExtra("sesion")!!.startsWith("JSESSIONID="))
        val sesion = login.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        assertEquals("1", sesion.getString("sesion", ""))
        assertEquals(1, sesion.getInt("id", 0))
        assertEquals(home.getStringExtra("sesion"), sesion.getString("SesionID", ""))
    }

    @Test
    fun claveIncorrectaMuestraElAvisoYNoAbreHome() {
        // With a wrong password the alert carries the current language's txt_error_indi text and
        // no screen starts.
        val login = login(ServidorPrueba.USUARIO, "otra")
        esperar { ShadowDialog.getLatestDialog() is AlertaInfo }
        val aviso = ShadowDialog.getLatestDialog() as AlertaInfo
        assertTrue(aviso.isShowing)
        assertEquals(FuncionesGlobales.getInstance().idioma.txt_error_indi, aviso.mensaje!!.text.toString())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun camposVaciosPidenElCampo() {
        // An empty user stops at the email message; filling only the user then stops at the
        // password message, and a second of looper time later still nothing has started.
        val login = login("", "")
        val contenido = login.findViewById<ViewGroup>(android.R.id.content)
        assertTrue(textos(contenido).contains("Campo email requerido"))
        login.findViewById<EditText>(R.id.username).setText(ServidorPrueba.USUARIO)
        login.findViewById<Button>(R.id.btnlogin).performClick()
        assertTrue(textos(contenido).contains("Campo contraseña requerido"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun elegirInglesSeGuardaYElLoginLoSigue() {
        // Choosing English stores idioma "1" and relabels the open screen at once; a LoginActivity
        // built afterwards reads the stored choice when it is created.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btnIdioma).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.checkEnglish).performClick()
        assertEquals("1", login.getSharedPreferences("sesionUser", Context.MODE_PRIVATE).getString("idioma", ""))
        assertEquals("Access", login.findViewById<Button>(R.id.btnlogin).text.toString())
        // a login screen opened later starts in the stored language
        val otro = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("Access", otro.findViewById<Button>(R.id.btnlogin).text.toString())
        assertEquals("User", otro.findViewById<EditText>(R.id.username).hint.toString())
        assertEquals("English", otro.findViewById<TextView>(R.id.txtidioma).text.toString())
    }

    /** Records which of the login screen's outcomes the presenter chose. */
    private class VistaLogin : InterfazLogin.Vista {
        var resultado = ""
        override fun error() { resultado = "error" }
        override fun errorLogin() { resultado = "errorLogin" }
        override fun errorEmpresa() { resultado = "errorEmpresa" }
        override fun successLogin(obj: ItemUser, sesion: String) { resultado = "successLogin $sesion" }
        override fun successEmpresa(obj: Item_empresa) { resultado = "successEmpresa" }
    }

    @Test
    fun reglasDelLogin_idNuloOCeroEsErrorLogin() {
        val vista = VistaLogin()
        val presenter = PresenterLogin(vista, RuntimeEnvironment.getApplication())
        // With tipo 1, a map with a non-zero id is a user, an id of 0.0 or no id is errorLogin,
        // and a reply that is not a map is error; ids are given as Double.
        presenter.tipo = 1
        presenter.Succes(mapOf("id" to 2.0, "name" to "Operador"), "JSESSIONID=B")
        assertEquals("successLogin JSESSIONID=B", vista.resultado)
        presenter.Succes(mapOf("id" to 0.0), "JSESSIONID=B")
        assertEquals("errorLogin", vista.resultado)
        presenter.Succes(mapOf("name" to "sin id"), "JSESSIONID=B")
        assertEquals("errorLogin", vista.resultado)
        // a reply that is not a user
        presenter.Succes(listOf(1, 2), "JSESSIONID=B")
        assertEquals("error", vista.resultado)
    }

    /** A call that answers at once with the given response. */
    private class Llamada(val respuesta: Response<Any>) : Call<Any> {
        /**
         * enqueue calls the callback before returning, so the whole chain under test finishes
         * inside the test's call; clone gives a new call with the same response.
         */
        override fun enqueue(callback: Callback<Any>) = callback.onResponse(this, respuesta)
        override fun execute() = respuesta
        override fun isExecuted() = true
        override fun cancel() {}
        override fun isCanceled() = false
        override fun clone() = Llamada(respuesta)
        override fun request() = okhttp3.Request.Builder().url("http://127.0.0.1/").build()
        override fun timeout() = Timeout.NONE
    }

    /** Records what responseLoad reported. */
    private class Peticion : Request {
        var resultado = ""
        /**
         * Succes keeps the session so the test sees which cookie, if any, was passed; SuccesFull
         * is recorded by name only.
         */
        override fun Succes(obj: Any, sesion: String) { resultado = "Succes $sesion" }
        override fun SuccesFull(obj: Any, sesion: String, nameU: String, cat: String) { resultado = "SuccesFull" }
        override fun Error() { resultado = "Error" }
    }

    /**
     * Builds a new responseLoad and Peticion on each run, so no outcome carries over between
     * checks; an empty result means no callback ran.
     */
    private fun cargar(carga: (responseLoad, Request) -> Unit): String {
        val peticion = Peticion()
        carga(responseLoad(RuntimeEnvironment.getApplication()), peticion)
        return peticion.resultado
    }

    @Test
    fun reglasDeResponseLoad_soloUn200ConCuerpoEsExito_yLoadServicePideLaCookie() {
        // The four responses each differ in one thing: ok has a body and a cookie, sinCuerpo lacks
        // the body, sinCookie lacks the cookie, and rechazo is a 401.
        val cookie = Headers.headersOf("Set-Cookie", "JSESSIONID=C")
        val ok = Response.success<Any>(mapOf("id" to 1.0), cookie)
        val sinCuerpo = Response.success<Any>(null, cookie)
        val sinCookie = Response.success<Any>(mapOf("id" to 1.0))
        val rechazo = Response.error<Any>(401, "Unauthorized".toResponseBody("text/plain".toMediaType()))

        // loadService needs a success with both body and cookie and reports the cookie's value as
        // the session; every other case reports Error.
        assertEquals("Succes JSESSIONID=C", cargar { r, p -> r.loadService(p, Llamada(ok)) })
        assertEquals("Error", cargar { r, p -> r.loadService(p, Llamada(sinCookie)) })
        assertEquals("Error", cargar { r, p -> r.loadService(p, Llamada(sinCuerpo)) })
        assertEquals("Error", cargar { r, p -> r.loadService(p, Llamada(rechazo)) })
        // the other loads need no cookie and pass an empty session
        assertEquals("Succes ", cargar { r, p -> r.loadDevice(p, Llamada(sinCookie)) })
        assertEquals("Error", cargar { r, p -> r.loadDevice(p, Llamada(sinCuerpo)) })
    }

    @Test
    fun recuperarLaClaveAvisaDelEnvioNoDelCambio() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The login screen is passed as both arguments.
        val perfil = PresenterPerfil(login, login)
        perfil.loadRecuperarPass("empresa", ServidorPrueba.USUARIO)
        // Succes is called by hand with a reply carrying datos; the alert must show the language's
        // enviocorrecto2 text.
        perfil.Succes(mapOf("datos" to "enviado"), "JSESSIONID=D")
        val aviso = ShadowDialog.getLatestDialog() as AlertaInfo
        assertEquals(FuncionesGlobales.getInstance().idioma.enviocorrecto2, aviso.mensaje!!.text.toString())
    }
}
