package com.example.busmengps.ui.Authentication.EjemploObservable

//Listinet implementacion donde usaremos los cambios o suscrpciones de la intefaz
class PrintingTextChangedListener : TextChangedListener {
    //recordamos en la interfaz escuchar dos cambios
    override fun onTextChanged(oldText: String, newText: String) {
        //Los combios los estamos msotrando en consola el el texto
        println("Text is changed $oldText -> $newText")

        //el texto anterior y el texto actuyal
    }
}
