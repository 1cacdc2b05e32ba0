/*
 * Switches a form field's label and underline with the input's focus: with focus it shows the bold
 * label, hides the plain one and draws a 2 dp accent-coloured separator, and without focus it does
 * the reverse with a 0.5 dp separator colour.
 */
package com.telvotra.app.ui.common.abilities

import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible

class HandleFocusAbility {
    fun handleFocus(et: View, tvPlain: TextView, tvBold: TextView, separator: View) {
        if (et.hasFocus()) {
            gone(tvPlain)
            visible(tvBold)

            // The separator's parent must supply LinearLayout.LayoutParams, or the cast throws;
            // requestLayout makes the new height take effect.
            separator.layoutParams = (separator.layoutParams as (LinearLayout.LayoutParams)).apply {
                height = LgiUtils.dpToPx(et.context, 2.0f)
            }
            separator.requestLayout()
            separator.invalidate()
            separator.background = et.context.resources.getDrawable(R.color.colorAccent)

        } else {
            visible(tvPlain)
            gone(tvBold)
            separator.layoutParams = (separator.layoutParams as (LinearLayout.LayoutParams)).apply {
                height = LgiUtils.dpToPx(et.context, 0.5f)
            }
            separator.requestLayout()
            separator.invalidate()
            separator.background = et.context.resources.getDrawable(R.color.colorSeparatorRegForm)
        }
    }
}
