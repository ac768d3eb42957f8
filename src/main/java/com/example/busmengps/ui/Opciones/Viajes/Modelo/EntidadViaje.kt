/*
 * Holds an image resource id with a title and content string, which are copied into fields and
 * read back through three getters.
 */
package com.example.busmengps.ui.Opciones.Viajes.Modelo

class EntidadViaje @JvmOverloads constructor(imgFoto:Int,titulo:String,contenido:String) {
    var img = imgFoto
    var tt = ""
    var cc = ""
    init {
        tt = titulo
        cc = contenido
    }

    fun getImagePhoto():Int{
        return img
    }
    fun getTitulo():String{
        return tt
    }

    fun getContenido():String{
        return cc
    }

}
