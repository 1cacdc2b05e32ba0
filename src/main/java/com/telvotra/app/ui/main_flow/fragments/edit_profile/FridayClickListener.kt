/*
 * Handles taps on the Friday availability control by passing the fragment's current Friday status,
 * plus that day's label and icon, to the shared handleAvailable logic.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.telvotra.app.R

class FridayClickListener(val fragment: EditProfileFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        val friday = fragment.availableStatus.friday
        // requireView throws if the fragment has no view, so this only works while the view
        // exists.
        val textView = fragment.requireView().findViewById<TextView>(R.id.tv_fri)
        val imageView = fragment.requireView().findViewById<AppCompatImageView>(R.id.iv_fri)

        // Whatever value handleAvailable passes to this lambda is stored back as the Friday
        // status.
        fragment.handleAvailable(friday,textView, imageView) {
            fragment.availableStatus.friday = it
        }

    }
}
