/*
 * Sets ic_busy on a day's icon and runs growUpView on it, passing CheckDayBusyTextAction as the
 * last argument. That step reads this object's fragment and textView to color and show the label.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import android.widget.ImageView
import android.widget.TextView
import com.telvotra.app.R
import com.telvotra.app.utils.growUpView
import com.telvotra.app.utils.setImageDrawable

internal class CheckDayBusy(
        internal val fragment: EditProfileFragment,
        internal val imageView: ImageView,
        internal val textView: TextView
    ) : () -> Unit {
    override fun invoke() {
        imageView.setImageDrawable(R.drawable.ic_busy)
        imageView.growUpView(
            100,
            CheckDayBusyDone,
            CheckDayBusyTextAction(this)
        )
    }

}
