/*
 * Room DAO over unidad_table: it inserts and updates rows, looks one up by id or by vehicle_id,
 * lists all rows as observable LiveData or as a plain list, clears the table and keeps a uses
 * count for each row.
 */
package com.example.busmengps.Api.Local.room_unidades

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface UnidadesDao {
    @Insert
    fun insert(unidad: UnidadesEntity): Long

    @Update
    fun update(unidad: UnidadesEntity)

    @Query("SELECT * from unidad_table WHERE id = :key")
    fun get(key: Long): UnidadesEntity?

    @Query("SELECT * from unidad_table")
    fun getAll(): LiveData<List<UnidadesEntity>>

    @Query("SELECT * from unidad_table")
    fun getAll2(): List<UnidadesEntity>

    @Query("DELETE FROM unidad_table")
    fun clear()

    /**
     * Gives at most eight rows, highest uses first. Rows with uses equal to 0 or null are left
     * out, because a comparison with null yields null.
     */
    @Query("SELECT * FROM unidad_table WHERE uses != 0 ORDER BY uses DESC LIMIT 8")
    fun getlas8MasVisitadas(): List<UnidadesEntity>

    @Query("SELECT * from unidad_table WHERE vehicle_id = :key")
    fun validarUnidad(key: String): UnidadesEntity?

    @Query("UPDATE unidad_table SET uses = :uses WHERE id =:id")
    fun updateVisita(uses: Long,id: Long)
}
