/*
 * Handles taps on the Saturday availability control by passing the fragment's current Saturday
 * status, plus that day's label and icon, to the shared handleAvailable logic.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.telvotra.app.R

class SaturdayClickListener(val fragment: EditProfileFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        val saturday = fragment.availableStatus.saturday
        val textView = fragment.requireView().findViewById<TextView>(R.id.tv_sa)
        // requireView throws if the fragment has no view, so this only works while the view
        // exists.
        val imageView = fragment.requireView().findViewById<AppCompatImageView>(R.id.iv_sa)

        // Whatever value handleAvailable passes to this lambda is stored back as the Saturday
        // status.
        fragment.handleAvailable(saturday,textView, imageView) {
            fragment.availableStatus.saturday = it
        }

    }
}
