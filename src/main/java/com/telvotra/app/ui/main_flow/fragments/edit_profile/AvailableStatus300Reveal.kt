/*
 * Second step after AvailableStatus300Action: sets ic_busy on the icon and runs growUpView, whose
 * final callback shows the label in textColorDark, reaching views and resources through the parent
 * action.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import com.telvotra.app.R
import com.telvotra.app.utils.growUpView
import com.telvotra.app.utils.setImageDrawable
import com.telvotra.app.utils.visible
import org.jetbrains.anko.textColor

internal class AvailableStatus300Reveal(
    private val parent: AvailableStatus300Action
) : () -> Unit {
    override fun invoke() {
        parent.imageView.setImageDrawable(R.drawable.ic_busy)
        parent.imageView.growUpView(
            100,
            AvailableStatus300Done,
            {
                // The fragment must still be attached here, since resources is read when the
                // callback fires.
                parent.textView.textColor = parent.fragment.resources.getColor(R.color.textColorDark)
                parent.textView.visible()
            }
        )
    }
}
