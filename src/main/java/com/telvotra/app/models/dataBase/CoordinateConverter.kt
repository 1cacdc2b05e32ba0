/*
 * Lets Room keep a coordinate list in one text column as a JSON array, using the extensions beside
 * Coordinate.
 */
package com.telvotra.app.models.dataBase

import androidx.room.TypeConverter
import com.telvotra.app.models.areaForMap.Coordinate
import com.telvotra.app.models.areaForMap.toCoordinateItemsList
import com.telvotra.app.models.areaForMap.toJson

class CoordinateConverter {
    /**
     * Takes only a non-null list, unlike the other converters here, which pass null through.
     */
    @TypeConverter
    fun fromCoordinates(coordinates: List<Coordinate>): String {
        return coordinates.toJson()
    }

    @TypeConverter
    fun toCoordinates(coordinatesString: String): List<Coordinate>? {
        return coordinatesString.toCoordinateItemsList()
    }
}
