/*
 * Last step of CheckDayFree: colors the parent's label white from the fragment's resources and
 * makes it visible. The fragment must be attached when this runs.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import com.telvotra.app.R
import com.telvotra.app.utils.visible
import org.jetbrains.anko.textColor

internal class CheckDayFreeTextAction(
    private val parent: CheckDayFree
) : () -> Unit {
    override fun invoke() {
        parent.textView.textColor = parent.fragment.resources.getColor(R.color.white)
        parent.textView.visible()
    }

}
