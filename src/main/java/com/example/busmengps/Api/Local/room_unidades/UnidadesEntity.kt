package com.example.busmengps.Api.Local.room_unidades

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The uses column is added as nullable TEXT by migration 2_3, as this String? field needs.
 */
@Entity(tableName = "unidad_table")
data class UnidadesEntity(
    @PrimaryKey(autoGenerate = true)

    var id: Int = 0,

    @ColumnInfo(name = "vehicle_id")
    var VehicleID: String?,

    @ColumnInfo(name = "vehiculo")
    var Vehiculo: String?,

    var uses: String?,

    var idPosicion: Int=0


)
