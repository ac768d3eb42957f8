/*
 * Carries a message string and a title together in one object, both set by the constructor.
 */
package com.example.busmengps.ui.BaseMain.EventosBus

class MessageEvent {

    var mMessage : String = ""
    var titulo : String = ""

    constructor(mMessage: String, titulo: String){
        this.mMessage = mMessage
        this.titulo = titulo
    }

}
