package com.telvotra.app.models.areaForMap

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.telvotra.app.models.dataBase.CoordinateConverter

/**
 * One selectable map area, as GET /api/v1/areas sends it; cached in the AreaEntity table.
 */
@Entity
@TypeConverters(CoordinateConverter::class)
data class AreaEntity(
    @PrimaryKey
    var id: String,
    var title: String?,
    var type: String?,
    var coordinates: List<Coordinate>?
)
