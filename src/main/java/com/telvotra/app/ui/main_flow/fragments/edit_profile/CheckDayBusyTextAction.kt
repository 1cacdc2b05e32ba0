/*
 * Last step of CheckDayBusy: colors the parent's label with textColorDark from the fragment's
 * resources and makes it visible. The fragment must be attached when this runs.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import com.telvotra.app.R
import com.telvotra.app.utils.visible
import org.jetbrains.anko.textColor

internal class CheckDayBusyTextAction(
    private val parent: CheckDayBusy
) : () -> Unit {
    override fun invoke() {
        parent.textView.textColor = parent.fragment.resources.getColor(R.color.textColorDark)
        parent.textView.visible()
    }

}
