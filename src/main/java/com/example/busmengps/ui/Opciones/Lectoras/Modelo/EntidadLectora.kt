/*
 * Holds an image resource id, a title and a content string. They are copied in at construction and
 * read through the getters, but stay public mutable vars.
 */
package com.example.busmengps.ui.Opciones.Lectoras.Modelo

class EntidadLectora(imgFoto: Int, titulo:String, contenido:String)
{
    var img=0
    var tt=""
    var cc=""

    init 
    {
        img=imgFoto
        tt=titulo
        cc=contenido
    }

    fun getImagePhoto(): Int
    {
        return img
    }

    fun getTitulo(): String
    {
        return tt
    }

    fun getContenido(): String
    {
        return cc
    }


}
