/*
 * Runs the login screen. It checks the two input fields and passes the credentials to
 * PresenterLogin. On successLogin it saves the returned user profile, a Basic authorization header
 * and the session id in the "sesionUser" preferences, then starts HomeActivity and closes itself.
 * Screen texts come from the language object held by FuncionesGlobales, and the language dialog
 * calls selectidioma to refresh them. Error callbacks close the loader through presenterAlert. The
 * activity also keeps a single observer slot, which is notified once after a successful login.
 */
package com.example.busmengps.ui.Authentication.views

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.example.busmengps.HomeActivity
import com.example.busmengps.R
import com.example.busmengps.Utils.Animaciones.InterfazAnim.InterfazAnim
import com.example.busmengps.Utils.Animaciones.PresenterAnim.PresenterAnim
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.Alertas.AlertasGenerales.AlertaInfo
import com.example.busmengps.ui.Alertas.AlertasGenerales.Interfaz.InterfazGral
import com.example.busmengps.ui.Alertas.AlertasGenerales.Presenter.PresenterGral
import com.example.busmengps.ui.Alertas.Idioma.AlertaIdioma
import com.example.busmengps.ui.Alertas.Idioma.InterfazIdioma
import com.example.busmengps.ui.Authentication.EjemploObservable.Observer
import com.example.busmengps.ui.Authentication.EjemploObservable.Subject
import com.example.busmengps.ui.Authentication.interfaz.InterfazLogin
import com.example.busmengps.ui.Authentication.modelo.ItemUser
import com.example.busmengps.ui.Authentication.modelo.Item_empresa
import com.example.busmengps.ui.Authentication.presentador.PresenterLogin
import com.example.busmengps.ui.Opciones.Perfil.Interfaz.InterfazPerfil
import com.github.florent37.expectanim.ExpectAnim
import com.github.florent37.expectanim.core.Expectations

/**
 * Implements the view interfaces so that presenters and dialogs can take this activity as their
 * callback target.
 */
class LoginActivity : AppCompatActivity(), Subject, InterfazAnim.Vista, InterfazLogin.Vista, InterfazGral.Vista,InterfazIdioma,InterfazPerfil.Vista {

    var  presenter: PresenterAnim? = null
    var  presenterLogin: PresenterLogin? = null
    var  presenterAlert: PresenterGral? = null
    /**
     * Holds at most one observer, and each register call replaces the previous one.
     */
    var  observer: Observer? = null;
    var  idempresa: String = "";
    var  contrasena: String = "";
    var dialogIdioma: AlertaIdioma? = null

    override fun register(observer: Observer) {
        this.observer = observer
    }

    override fun unregister(observer: Observer) {
        // Clears the slot whatever observer is passed in.
        this.observer = null;
    }

    override fun notifyObservers() {
        // Throws if no observer is registered; onCreate registers one before a login can succeed.
        this.observer!!.update("hola mundo");
    }

    var usuario: String="";
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Throws if the theme gives no action bar.
        supportActionBar!!.hide()
        // The language has to be selected before actualizarTextos reads its strings.
        FuncionesGlobales.getInstance()!!.idioma.selectIdiom(this)
        actualizarTextos()

        //Barra de estado
        val decorView = getWindow().getDecorView();
        // Hides the status and navigation bars, and lays the content out as if they were absent,
        // so it does not shift when they reappear.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        findViewById<AppCompatImageView>(R.id.img).setOnClickListener {
        }
        findViewById<AppCompatImageView>(R.id.img).visibility = View.INVISIBLE
        // The two animations run one after the other: the image shrinks to 0.1 scale while
        // invisible for 500 ms, then grows to full scale and becomes visible over 1000 ms, so the
        // intro lasts 1.5 s.
        ExpectAnim.concat(
            ExpectAnim()
                .expect(findViewById<AppCompatImageView>(R.id.img)) // starting view
                .toBe(Expectations.invisible(), Expectations.scale(0.1f, 0.1f)) // target properties
                .toAnimation().setDuration(500),
            ExpectAnim()
                .expect(findViewById<AppCompatImageView>(R.id.img)) // starting view
                .toBe(
                    Expectations.visible(), Expectations.scale(1f, 1f)
                )
                .toAnimation()
                .setDuration(1000)
        ).start()

        register(HomeActivity())

        // The presenters are created here, before any click handler below can use them.
        presenter = PresenterAnim()
        presenterAlert = PresenterGral(this, this)
        presenterLogin = PresenterLogin(this, this)
        findViewById<Button>(R.id.btnlogin).setOnClickListener {
            // Only length is checked, so text made only of spaces passes. Email is checked first,
            // so with both fields empty only the email message appears.
            if (findViewById<EditText>(R.id.username).text.length == 0) {
                presenterAlert!!.showMensaje(this,"Campo email requerido")
            }else if (findViewById<EditText>(R.id.passwordTe).text.length == 0) {
                presenterAlert!!.showMensaje(this,"Campo contraseña requerido")
            }else {
                // The third argument is always passed as an empty string.
                presenterLogin!!.loadService(findViewById<EditText>(R.id.username).text.toString(),findViewById<EditText>(R.id.passwordTe).text.toString(),"")
            }
        }
        findViewById<LinearLayout>(R.id.btnIdioma).setOnClickListener {
            // A new dialog is built on each tap, and choosing a language calls selectidioma.
            dialogIdioma= AlertaIdioma(this,this,"Alerta","Acceso incorrecto",this.windowManager)
            dialogIdioma!!.show()
        }
    }

    override fun selectidioma() {
        actualizarTextos()
    }

    fun actualizarTextos(){
        findViewById<EditText>(R.id.username).hint = FuncionesGlobales.getInstance()!!.idioma.txt_usuario
        findViewById<EditText>(R.id.passwordTe).hint = FuncionesGlobales.getInstance()!!.idioma.txt_pass
        // The label is chosen by comparing one phrase: if the select-language text equals the
        // Spanish phrase it shows "Español", otherwise "English".
        if(FuncionesGlobales.getInstance()!!.idioma.txt_selectiodima.equals("Seleccionar idioma")){
            findViewById<TextView>(R.id.txtidioma).text = "Español"
        }else{
            findViewById<TextView>(R.id.txtidioma).text = "English"
        }
        findViewById<Button>(R.id.btnlogin).text = FuncionesGlobales.getInstance()!!.idioma.txt_iniciarsesion
    }

    override fun success() {
    }
    /**
     * Username and password are read again from the fields at callback time, not taken from the
     * presenter. For example, "ana" and "x1" give "ana:x1", which is encoded as "YW5hOngx" without
     * line breaks and prefixed with "Basic ".
     */
    override fun successLogin(obj: ItemUser, sesion: String) {
        Log.d("USERNAME ", findViewById<EditText>(R.id.username).text.toString())
        usuario = findViewById<EditText>(R.id.username).text.toString()
        var contrasena = findViewById<EditText>(R.id.passwordTe).text.toString()
        val authorization = String.format("%s:%s", findViewById<EditText>(R.id.username).text.toString(), findViewById<EditText>(R.id.passwordTe).text.toString())
        var BasicAuthorization = "Basic " + Base64.encodeToString(authorization.toByteArray(), Base64.NO_WRAP)
        val userData: SharedPreferences = this.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
        val data_user = userData.edit()
        data_user.putString("sesion", "1")
        data_user.putString("sesionBandera", "1")
        data_user.putInt("tMap", 1)
        data_user.putString("usuario", usuario)
        // Each `!!` throws if that field came back null, and that happens before apply, so no
        // values from this login are saved.
        data_user.putInt("id", obj.id!!)
        data_user.putString("name", obj.name)
        data_user.putString("login", obj.login)
        data_user.putString("email", obj.email)
        data_user.putString("phone", obj.phone)
        data_user.putBoolean("readonly", obj.readonly!!)
        data_user.putBoolean("administrator", obj.administrator!!)
        data_user.putString("map", obj.map)
        data_user.putInt("zoom", obj.zoom!!)
        data_user.putBoolean("twelveHourFormat", obj.twelveHourFormat!!)
        data_user.putString("coordinateFormat", obj.coordinateFormat)
        data_user.putBoolean("disabled", obj.disabled!!)
        data_user.putInt("deviceLimit", obj.deviceLimit!!)
        data_user.putInt("userLimit", obj.userLimit!!)
        data_user.putBoolean("deviceReadonly", obj.deviceReadonly!!)
        data_user.putBoolean("limitCommands", obj.limitCommands!!)
        data_user.putString("poiLayer", obj.poiLayer)
        data_user.putString("BasicAuthorization", BasicAuthorization)
        data_user.putString("SesionID", sesion)
        data_user.putString("fibona", findViewById<EditText>(R.id.passwordTe).text.toString())
        // apply makes the values visible in memory at once and writes them to disk in the
        // background.
        data_user.apply()

        val socket_data = getSharedPreferences("SocketCreate", Context.MODE_PRIVATE).edit()
        // Sets the socket flag back to "0" at each login.
        socket_data.putString("BanderaSocket", "0")
        socket_data.apply()

        val mainIntent = Intent(this@LoginActivity, HomeActivity::class.java)
        // The "usuario" extra carries the numeric user id, while the preferences key of the same
        // name holds the typed username.
        mainIntent.putExtra("usuario", obj.id!!)
        mainIntent.putExtra("BasicAuthorization", BasicAuthorization)
        mainIntent.putExtra("sesion", sesion)
        startActivity(mainIntent)
        // notifyObservers runs after finish, and the observer receives a fixed string.
        finish()
        notifyObservers();
    }

    override fun succesCambio() {

    }

    override fun succesRecuperar() {
        // Shows the success alert, then closes the loader.
        AlertaInfo(this,FuncionesGlobales.getInstance()!!.idioma.exito,FuncionesGlobales.getInstance()!!.idioma.enviocorrecto2).show()
        presenterAlert!!.cancelLoad()
    }

    override fun errorEmpresa() {
        presenterAlert!!.cancelLoad()
        // Uses the same alert texts as error.
        AlertaInfo(this,FuncionesGlobales.getInstance()!!.idioma.txt_alert,FuncionesGlobales.getInstance()!!.idioma.txt_error_indi).show()
    }

    override fun successEmpresa(obj: Item_empresa) {

    }

    override fun error() {
        // Writes to standard output, not to Log.
        System.out.println("ERROR MENSAJE ")
        presenterAlert!!.cancelLoad()
        AlertaInfo(this,FuncionesGlobales.getInstance()!!.idioma.txt_alert,FuncionesGlobales.getInstance()!!.idioma.txt_error_indi).show()
    }

    /**
     * Only closes the loader and shows no message to the user.
     */
    override fun errorLogin() {
        presenterAlert!!.cancelLoad()
    }

}
