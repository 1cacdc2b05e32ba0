/*
 * Handles taps on the Wednesday availability control by passing the fragment's current Wednesday
 * status, plus that day's label and icon, to the shared handleAvailable logic.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.telvotra.app.R

class WednesdayClickListener(val fragment: EditProfileFragment): View.OnClickListener {
    override fun onClick(view: View) {
        val status = fragment.availableStatus.wednesday
        // requireView throws if the fragment has no view, so this only works while the view
        // exists.
        val textView = fragment.requireView().findViewById<TextView>(R.id.tv_wed)
        val imageView = fragment.requireView().findViewById<AppCompatImageView>(R.id.iv_wed)
        // Whatever value handleAvailable passes to this lambda is stored back as the Wednesday
        // status.
        fragment.handleAvailable(status, textView, imageView){
            fragment.availableStatus.wednesday = it
        }
    }
}
