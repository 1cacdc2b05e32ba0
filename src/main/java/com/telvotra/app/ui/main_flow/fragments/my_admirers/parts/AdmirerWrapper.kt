/*
 * Holds one grid cell's data: a filter tile when info is set, otherwise an admirer record.
 */
package com.telvotra.app.ui.main_flow.fragments.my_admirers.parts

import com.telvotra.app.models.responses.AdmirerRecord
import com.telvotra.app.models.responses.Info

class AdmirerWrapper(var info : Info? = null, var admirerInfo : AdmirerRecord? = null, var isFiltered : Boolean = false)
