/*
 * Switches one day to status 300: the label is hidden and the icon animation starts with
 * AvailableStatus300Reveal as its next step, which reads this object's fields.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import android.widget.ImageView
import android.widget.TextView
import com.telvotra.app.utils.growDownView
import com.telvotra.app.utils.gone

internal class AvailableStatus300Action(
    internal val fragment: EditProfileFragment,
    internal val currentStatus: Int,
    internal val textView: TextView,
    internal val imageView: ImageView,
    internal val onStatus: (status: Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Only animate the icon when the status actually changes
        if (currentStatus != 300) {
            textView.gone()
            imageView.growDownView(
                100,
                AvailableStatus300Hide,
                AvailableStatus300Reveal(this)
            )
        }

        // Runs at once, not after the animation, and also when the status was already 300.
        onStatus(300)
    }
}
