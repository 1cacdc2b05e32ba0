/*
 * Handles taps on the Tuesday availability control by passing the fragment's current Tuesday
 * status, plus that day's label and icon, to the shared handleAvailable logic.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.telvotra.app.R

class TuesdayClickListener(val fragment: EditProfileFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        val tue = fragment.availableStatus.tuesday
        // requireView throws if the fragment has no view, so this only works while the view
        // exists.
        val textView = fragment.requireView().findViewById<TextView>(R.id.tv_tue)
        val imageView = fragment.requireView().findViewById<AppCompatImageView>(R.id.iv_tue)

        // Whatever value handleAvailable passes to this lambda is stored back as the Tuesday
        // status.
        fragment.handleAvailable(tue, textView, imageView) {
            fragment.availableStatus.tuesday = it
        }

    }
}
