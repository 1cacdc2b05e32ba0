/*
 * Second step after AvailableStatus100Action: sets ic_free on the icon and runs growUpView, whose
 * final callback shows the label in white, reaching views and resources through the parent action.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import com.telvotra.app.R
import com.telvotra.app.utils.growUpView
import com.telvotra.app.utils.setImageDrawable
import com.telvotra.app.utils.visible
import org.jetbrains.anko.textColor

internal class AvailableStatus100Reveal(
    private val parent: AvailableStatus100Action
) : () -> Unit {
    override fun invoke() {
        parent.imageView.setImageDrawable(R.drawable.ic_free)
        parent.imageView.growUpView(
            100,
            AvailableStatus100Done,
            {
                // The fragment must still be attached here, since resources is read when the
                // callback fires.
                parent.textView.textColor = parent.fragment.resources.getColor(R.color.white)
                parent.textView.visible()
            })
    }
}
