package com.example.busmengps.ui.BaseMain.PrenterBd

import android.util.Log
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.Alertas.Notificaciones.Modelo.Dato
import com.example.busmengps.ui.BaseMain.Modelo.ModeloBaseDeDatos.NotificacionesBD
import io.realm.Realm
import io.realm.Sort

class PresenterNotificacionesBd {

    /**
     * True when a notification is stored: it looks for the row with the highest id_num, e.g. max 4
     * means it looks for 4.
     */
    fun verificarNotificacionBd() : Boolean{


        val realmV = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm = Realm.getInstance(realmV!!)
        // max is null on an empty table, which makes numbering start at 1.
        val max = realm.where(NotificacionesBD::class.java).max("id_num")

        val nextId: Int?
        nextId = if (max == null) {
            1//si no hay codigos de notificacion la comenzar
        } else {
            max.toInt()//si ya hay algun codigo busca el mayor
        }

        try{

            val notificacionBD = realm.where(NotificacionesBD::class.java).equalTo("id_num",nextId).findFirst()?:return false

            return true
        }finally {
            realm.close()
        }

    }

    fun guardarNotificacionBd ( id:String, titulo:String, descripcion :String, tipo:String,fecha :String,url: String) {


        val realmV = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm = Realm.getInstance(realmV!!)
        // The next id is read before the transaction opens, from the same realm instance.
        val max = realm.where(NotificacionesBD::class.java).max("id_num")

        val nextId: Int?
        nextId = if (max == null) {
            1//si no hay notificaciones comenzara en 1
        } else {
            max.toInt() + 1//si ya hay alguna notificacion aumemtara a +1
        }

        try{
            realm.executeTransaction { realmNew ->
                val bd = realmNew.createObject(NotificacionesBD::class.java, nextId)
                bd.id = id
                bd.segmento = titulo
                bd.notificacion =descripcion
                bd.fecha_alta = fecha
                bd.tipo = tipo
                bd.url = url


            }

        }finally {
            realm.close()
        }

    }


    /**
     * Returns quietly when no row has this id_num; deletion must run inside a transaction.
     */
    fun  eliminarNotificacionBd(id:Int){

        val  realmF = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm = Realm.getInstance(realmF!!)
        try{

            val search = realm.where(NotificacionesBD::class.java)
                .equalTo("id_num",id).findFirst() ?: return

            realm.executeTransaction {
                search.deleteFromRealm()
                Log.e("delete","delete item ruta")
            }

        }finally {
            realm.close()
        }

    }

    /**
     * Throws from the !! when no row matches the id; a copy, readable after the realm is closed.
     */
    fun getNotificacionBd (id:Int): NotificacionesBD {

        val  realmF = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm = Realm.getInstance(realmF!!)

        try{

            return realm.copyFromRealm(realm.where(NotificacionesBD::class.java)
                .equalTo("id_num",id).findFirst()!!)

        }finally {
            realm.close()
        }

    }

    /**
     * Newest first, ordered by descending id_num; copies, readable after the realm is closed.
     */
    fun getAllNotificacionBd () : List<NotificacionesBD>{

        val  realmF = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm = Realm.getInstance(realmF!!)
        try{
            return realm.copyFromRealm(realm.where(NotificacionesBD::class.java).sort("id_num",
                Sort.DESCENDING).findAll(  ))

        }finally {
            realm.close()
        }

    }


    /**
     * Counts every row in the table; 0 when it is empty.
     */
    fun getZiseNotificacionBd () : Int{

        val  realmF = FuncionesGlobales.getInstance().dataUser.realmConfig
        val realm = Realm.getInstance(realmF!!)

        try{

            return realm.where(NotificacionesBD::class.java).findAll().size

        }finally {
            realm.close()
        }

    }

    /**
     * Keeps the server's notifications whose id is not stored yet; returns how many were new.
     */
    fun guardarNuevasNotificacionesBd(datos: List<Dato>): Int {
        val guardadas = getAllNotificacionBd().map { it.id }
        val nuevas = datos.filter { it.id !in guardadas }
        for (dato in nuevas) {
            guardarNotificacionBd(dato.id ?: "", dato.segmento ?: "", dato.notificacion ?: "", dato.tipo ?: "", dato.fecha_alta ?: "", "")
        }
        return nuevas.size
    }

}
