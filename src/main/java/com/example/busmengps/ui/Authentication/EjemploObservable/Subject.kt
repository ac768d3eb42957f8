package com.example.busmengps.ui.Authentication.EjemploObservable

//Con este patron el sujuto puede ser abstraido debdido que lleva un como nombre y finalizar en el presente texot
//en este caso debe llevarse las operaciones que necesitamos escuchar
interface Subject {
    /**
     * Subscribers added here are the ones notifyObservers will reach.
     */
    fun register(observer: Observer)
    fun unregister(observer: Observer)
    fun notifyObservers()
}
