/*
 * Shows a bottom dialog where the user picks Spanish or English. On open it loads the current
 * language strings from the global singleton and fills the labels. Tapping a language card
 * highlights and animates it, stores the choice under "idioma" in the "sesionUser" preferences,
 * reloads the strings, relabels the dialog and finally calls selectidioma on the InterfazIdioma
 * listener. The PresenterAnim is created in onCreate before any click handler can run, so its
 * later uses through !! come after it is set.
 */
package com.example.busmengps.ui.Alertas.Idioma

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.busmengps.R
import com.example.busmengps.Utils.Animaciones.InterfazAnim.InterfazAnim
import com.example.busmengps.Utils.Animaciones.PresenterAnim.PresenterAnim
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales

/**
 * vista gets selectidioma after every language tap, once this dialog already shows the new
 * strings.
 */
class AlertaIdioma(

    var vista: InterfazIdioma,
    context: Context,
    var title: String,
    var msj: String,
    var wm: WindowManager
) :
    AlertDialog(context), InterfazAnim.Vista
{
    var presenter: PresenterAnim? = null
    private var startClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_idioma)

        presenter = PresenterAnim()
        FuncionesGlobales.getInstance().idioma.selectIdiom(context)
        actualizarTextos()

        val window = window
        setCancelable(true)
        if (window != null) {

            // Full-width, content-height window pinned to the bottom with a transparent
            // background; skipped if the dialog has no window.
            window.attributes.windowAnimations = R.style.yourCustomDialogAnimation
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        findViewById<ImageView>(R.id.fondo).setOnClickListener { dismiss() }


        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }

        // Both cards start in colorPrimary, so neither looks chosen when the dialog opens,
        // whatever language is stored.
        findViewById<androidx.cardview.widget.CardView>(R.id.checkEspañol).setCardBackgroundColor(context.resources.getColor(R.color.colorPrimary))
        findViewById<androidx.cardview.widget.CardView>(R.id.checkEnglish).setCardBackgroundColor(context.resources.getColor(R.color.colorPrimary))


        findViewById<androidx.cardview.widget.CardView>(R.id.checkEnglish).setOnClickListener{

            // Highlight English and clear Spanish, so only the tapped card is in colorPrimaryDark.
            findViewById<androidx.cardview.widget.CardView>(R.id.checkEnglish).setCardBackgroundColor(context.resources.getColor(R.color.colorPrimaryDark))
            findViewById<androidx.cardview.widget.CardView>(R.id.checkEspañol).setCardBackgroundColor(context.resources.getColor(R.color.colorPrimary))

            presenter!!.animateBounce(findViewById<androidx.cardview.widget.CardView>(R.id.checkEnglish) )

            // Stores "1" for English. apply writes to disk in the background but updates the
            // in-memory preferences at once, so reads later in this handler see the new value.
            val sharedPref = context.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString("idioma","1")
            editor.apply()
            // Reload strings and relabel first, then notify the listener last so it acts on the
            // new language.
            FuncionesGlobales.getInstance().idioma.selectIdiom(context)
            actualizarTextos()

            vista.selectidioma()

        }


        findViewById<androidx.cardview.widget.CardView>(R.id.checkEspañol).setOnClickListener{
            findViewById<androidx.cardview.widget.CardView>(R.id.checkEspañol).setCardBackgroundColor(context.resources.getColor(R.color.colorPrimaryDark))
            findViewById<androidx.cardview.widget.CardView>(R.id.checkEnglish).setCardBackgroundColor(context.resources.getColor(R.color.colorPrimary))

            presenter!!.animateBounce(findViewById<androidx.cardview.widget.CardView>(R.id.checkEspañol) )

            val sharedPref = context.getSharedPreferences("sesionUser", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            // Same steps as the English handler, with the value "0".
            editor.putString("idioma","0")
            editor.apply()
            FuncionesGlobales.getInstance().idioma.selectIdiom(context)
            actualizarTextos()
            vista.selectidioma()
        }


        presenter!!.animateAlpha(findViewById<ImageView>(R.id.imge))
        presenter!!.animateAlpha2x(findViewById<ImageView>(R.id.imgm))
    }

    override fun show() {

        super.show()
    }


    // Copies three strings from the global language object into the labels. It needs the layout
    // from setContentView, so it is only valid from onCreate on, and it must follow selectIdiom to
    // show a new language.
    fun actualizarTextos(){

        findViewById<TextView>(R.id.titulo).setText(FuncionesGlobales.getInstance().idioma.txt_selectiodima)
        findViewById<TextView>(R.id.espanish).setText(FuncionesGlobales.getInstance().idioma.txt_espanol)
        findViewById<TextView>(R.id.ingles).setText(FuncionesGlobales.getInstance().idioma.txt_ingles)

    }


}
