/*
 * Tracks a map Polygon with an id and whether it is selected.
 */
package com.telvotra.app.models

import com.google.android.gms.maps.model.Polygon

data class PolygonItem(
        var polygon: Polygon?,
        var id: String?,
        var isSelected: Boolean
)
