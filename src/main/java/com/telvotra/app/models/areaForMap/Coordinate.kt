/*
 * Holds one map point and converts a list of points to and from a JSON array using Gson.
 */
package com.telvotra.app.models.areaForMap

import com.google.gson.Gson

data class Coordinate(
    var id: Long,
    var latitude: Double,
    var longitude: Double
)

fun String.toCoordinateItemsList(): List<Coordinate> {
    val arrayCoordinate =
        Gson().fromJson(this, Array<Coordinate>::class.java)
    return arrayCoordinate.toMutableList()
}

fun List<Coordinate>.toJson(): String = Gson().toJson(this.toTypedArray())
