package com.example.busmengps.ui.Authentication.EjemploObservable

import kotlin.properties.Delegates

//insano que escucha y afecta a las dos suscripciones
class TextView {
    var listener:TextChangedListener ? = null
    /**
     * The callback runs after every assignment, even when the new text equals the old; the
     * starting value "init" is reported as oldValue on the first change.
     */
    var text:String by Delegates.observable("init") {
//        Con observable ,lo material, la logica cremosla una funcion que compile cuando el texto cambie
        property, oldValue, newValue ->
        //y dentro de esta funcion contamos el listinet
        listener?.onTextChanged(oldValue,newValue)
        //Ahora a donde plantemos el listinet, queremos mostrarlo en la consola
    }
}
