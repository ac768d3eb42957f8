/*
 * Screen for a user's units that reads them from the launching intent rather than the network.
 * onCreate loads the alerta_unidad layout and creates the presenter with the activity as both view
 * and context. It then parses the "unidades" JSON array extra into Item_Unidades and collects the
 * non-null names into a list.
 */
package com.example.busmengps.ui.Opciones.Unidades

import android.os.Bundle
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.example.busmengps.R
import com.example.busmengps.ui.Opciones.Modelo.Item_Unidades
import com.example.busmengps.ui.Opciones.Unidades.Interfaz.InterfazUnidades
import com.example.busmengps.ui.Opciones.Unidades.Presenter.PresenterUnidad
import com.google.gson.Gson

import org.json.JSONArray

class Unidades : AppCompatActivity(), InterfazUnidades.Vista {
    private var listView: ListView? = null
    private var staggeredGridLayoutManager: StaggeredGridLayoutManager? = null
    internal var lsrutas: ArrayList<String>? = null
    var BasicAuthorization: String= ""
    var dataArrayList: ArrayList<Item_Unidades>? = null
    var rv: RecyclerView? = null
    var mJsonObject: Any? = null
    var unidades: JSONArray? = null
    var userRe:Int= 0
    var  presenterUnidad: PresenterUnidad?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alerta_unidad)
        // supportActionBar!! throws if the theme provides no action bar.
        supportActionBar!!.hide()
        presenterUnidad= PresenterUnidad(this,this)

        val bundle = intent.extras
        dataArrayList = ArrayList()
        if (bundle != null) {

            // The extra must be a JSON array string; a malformed one makes the JSONArray
            // constructor throw JSONException.
            unidades = JSONArray(intent.getStringExtra("unidades"))
            var lsUnidad= ArrayList<String>()

            System.out.println("unidaddes REe "+unidades)
            val gson = Gson()
            // Gson reparses the array's text into typed items.
            val obj = gson.fromJson(unidades.toString(), Array<Item_Unidades>::class.java).toList()
            System.out.println("unidaddes PARSER  "+obj)
            if(obj.size >0)
            {
                for (unidad in obj) {
                    // Names may be null, so units named "A" and null give the list ["A"].
                    if(unidad.name != null)
                    {
                        lsUnidad.add(unidad.name!!)
                    }
                }

            }
        }
    }
    override fun error() {
    }

    override fun successUnidades(obj: List<Item_Unidades>) {
    }

    override fun errorUnidades() {
    }
}
