/*
 * Room data-access interface for stored map areas: read all or one by id, count, bulk upsert,
 * update and delete.
 */
package com.telvotra.app.models.dataBase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.telvotra.app.models.areaForMap.AreaEntity

import io.reactivex.Maybe

@Dao
interface AreaDao {
    @Query("SELECT * FROM AreaEntity")
    fun getAll(): Maybe<List<AreaEntity>>

    /**
     * Runs synchronously and returns a plain count, so it must be called off the main thread,
     * which Room rejects by default.
     */
    @Query("SELECT COUNT(*) FROM AreaEntity")
    fun getCount(): Int

    /**
     * The areas from the server replace the stored ones with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(areaEntity: List<AreaEntity>)

    @Update
    fun update(areaEntity: AreaEntity)

    @Query("SELECT * FROM AreaEntity WHERE id = :id ")
    fun getById(id:Long): AreaEntity

    @Delete
    fun delete(areaEntity: AreaEntity)
}
