package com.telvotra.app.ui.main_flow.fragments.my_admirers

import android.view.View

/**
 * A single shared instance. It only makes a view clickable so taps stop there.
 */
internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Consumes the click without any action.
    }
}
