/*
 * Delivers the map areas as a list of AreaEntity to onSuccess or an error to onFail, and adds a
 * removeAllListeners call.
 */
package com.telvotra.app.domain.preferences

import com.telvotra.app.models.areaForMap.AreaEntity

interface MyPreferences {
    fun getInfoAboutAreas(onSuccess: (list: List<AreaEntity>) -> Unit, onFail: (error: Throwable) -> Unit)
    fun removeAllListeners()
}
