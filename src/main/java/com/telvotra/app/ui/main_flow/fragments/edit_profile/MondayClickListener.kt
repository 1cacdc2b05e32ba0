/*
 * Handles a tap on the Monday cell. It reads the stored Monday status and the tv_mon and iv_mon
 * views, then hands them to fragment.handleAvailable with a MondayStatusListener that writes the
 * chosen status back.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.telvotra.app.R

internal class MondayClickListener(
    internal val fragment: EditProfileFragment
) : View.OnClickListener{
    override fun onClick(v: View?) {
        val monday = fragment.availableStatus.monday
        // The !! throws if the fragment has no view when the click arrives.
        val mondayText = fragment.view!!.findViewById<TextView>(R.id.tv_mon)
        val mondayImage = fragment.view!!.findViewById<AppCompatImageView>(R.id.iv_mon)

        fragment.handleAvailable(
            monday,
            mondayText,
            mondayImage,
            MondayStatusListener(this@MondayClickListener)
        )
    }

}
