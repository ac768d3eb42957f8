package com.example.busmengps.ui.Authentication.EjemploObservable

/**
 * Basic de de implementación del patron observer, recoerda la base de este patron escuchar cualquier
 * cambio en cualquier item con el fin de notificar los Suscriptores (Interesados), para ello
 * se cre una interfaz y se abstrae el nombre de metodo los cuales tiene que ser implemetnado donde
 * sea necesario leer cualquier cambio el la funcion.
 **/

interface Observer {
    /**
     * Called on each subscriber with the changed value, passed as a string.
     */
    fun update(checked:String)
}
