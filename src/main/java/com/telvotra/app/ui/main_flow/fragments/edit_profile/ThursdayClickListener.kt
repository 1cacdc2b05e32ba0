/*
 * Handles taps on the Thursday availability control by passing the fragment's current Thursday
 * status, plus that day's label and icon, to the shared handleAvailable logic.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.telvotra.app.R

class ThursdayClickListener(val fragment: EditProfileFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        val thursday = fragment.availableStatus.thursday
        // requireView throws if the fragment has no view, so this only works while the view
        // exists.
        val textView = fragment.requireView().findViewById<TextView>(R.id.tv_th)
        val imageView = fragment.requireView().findViewById<AppCompatImageView>(R.id.iv_th)

        // Whatever value handleAvailable passes to this lambda is stored back as the Thursday
        // status.
        fragment.handleAvailable(thursday,textView, imageView) {
            fragment.availableStatus.thursday = it
        }

    }
}
