/*
 * Room database holding one entity table, unidad_table, reached through UnidadesDao and stored in
 * a file named "lectora_database". getInstance builds it on first use and caches it in the
 * companion, so every later caller gets the same object. The three migrations registered at build
 * time let a database left at schema version 1, 2 or 3 be altered in place up to version 4 instead
 * of failing to open.
 */
package com.example.busmengps.Api.Local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.busmengps.Api.Local.room_unidades.UnidadesDao
import com.example.busmengps.Api.Local.room_unidades.UnidadesEntity

@Database(entities = [UnidadesEntity::class], version = 4, exportSchema = false)
abstract class GpsDatabase: RoomDatabase() {

    /**
     * Room generates the body of this accessor when it builds the database class.
     */
    abstract val unidadesDatabaseDao: UnidadesDao

    companion object {

        @Volatile
        private var INSTANCE: GpsDatabase? = null

        /**
         * Each migration only adds columns, and SQLite needs a DEFAULT on a NOT NULL column it
         * adds, so existing rows get 0.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE checklist_table  ADD COLUMN isexpanded INTEGER NOT NULL DEFAULT 0")
            }
        }

        //This items need to accompany updates in the database
        //Unidades
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE unidad_table  ADD COLUMN uses TEXT")

                //Rutas
                database.execSQL("ALTER TABLE rutas_table  ADD COLUMN uses INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * id_unidad is added without NOT NULL, so rows already in checklist_table get null there.
         */
        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //CheckList
                database.execSQL("ALTER TABLE checklist_table  ADD COLUMN id_unidad VARCHAR")

            }
        }

        fun getInstance(context: Context): GpsDatabase {

            // The lock on the companion stops two threads from each building a database at once;
            // the second one to enter sees INSTANCE already set and returns it.
            synchronized(this) {
                var instance = INSTANCE

                if (instance == null) {

                    // The application context is used so the cached instance does not keep a
                    // short-lived context such as an Activity alive.
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        GpsDatabase::class.java,
                        "lectora_database"
                    )
                        .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                        .build()
                    INSTANCE = instance
                }
                return instance
            }

        }
    }

}
