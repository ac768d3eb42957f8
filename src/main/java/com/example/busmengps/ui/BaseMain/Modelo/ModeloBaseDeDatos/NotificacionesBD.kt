/*
 * Realm-persisted notification record with string fields, keyed by the integer id_num.
 */
package com.example.busmengps.ui.BaseMain.Modelo.ModeloBaseDeDatos

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm needs the class open and a no-argument constructor, which the all-default parameters
 * provide.
 */
open class NotificacionesBD(


        @PrimaryKey
        var id_num : Int = 0,
        var id : String = "",
        var notificacion : String = "",
        var segmento : String = "",
        var tipo : String = "",
        var fecha_alta : String = "",
        var url : String = ""

) : RealmObject()
