/*
 * Handles a tap on the Sunday cell. It reads the stored Sunday status and the tv_su and iv_su
 * views, then hands them to fragment.handleAvailable with a SundayStatusListener that writes the
 * chosen status back.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.telvotra.app.R

internal class SundayClickListener(
    internal val fragment: EditProfileFragment
) : View.OnClickListener{
    override fun onClick(v: View?) {
        val sunday = fragment.availableStatus.sunday
        // The !! throws if the fragment has no view when the click arrives.
        val sundayText = fragment.view!!.findViewById<TextView>(R.id.tv_su)
        val sundayImage = fragment.view!!.findViewById<AppCompatImageView>(R.id.iv_su)

        fragment.handleAvailable(
            sunday,
            sundayText,
            sundayImage,
            SundayStatusListener(this@SundayClickListener)
        )
    }

}
