/*
 * Hosts MyPreferencesFragment as the start fragment of a BaseFragmentActivity, and passes each
 * activity result on to whichever fragment is current. Pressing back does not leave right away. It
 * shows a caution dialog first, and only one of its two callbacks runs the normal back navigation.
 */
package com.telvotra.app.ui.preferences

import android.content.Intent
import android.os.Bundle

import com.telvotra.app.R
import com.telvotra.app.base.BaseFragmentActivity
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.preferences.my_preferences.MyPreferencesFragment

class MyPreferencesActivity : BaseFragmentActivity() {

    companion object {
        const val TYPE_SCREEN = "type_screen"
        const val PREFERENCES_SCREEN = 100
        const val CONDITIONS_SCREEN = 200
    }

    override fun getStartFragment(): MyPreferencesFragment {
        return MyPreferencesFragment.newInstance()
    }

    override fun getName(): String = MyPreferencesActivity::class.java.simpleName.toString()

    override fun initDependencies() {

    }

    override fun initUI(savedInstanceState: Bundle?) {
        setStatusBarLight(true)
        setStatusBarTranslucent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes each result to the fragment currently shown. If getCurrentFragment returns null,
        // nothing is passed on.
        getCurrentFragment()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        DialogBox.showErrorDialog(
            this,
            applicationContext.getString(R.string.str_caution),
            applicationContext.getString(R.string.str_quite_caution1),
            applicationContext.getString(R.string.str_cancel),
            applicationContext.getString(R.string.str_yes),
            {
            },
            {
                // Inside the lambda, super still refers to the activity's superclass, so only this
                // callback leaves the screen. The first callback is empty, so choosing it keeps
                // the user here.
                super.onBackPressed()
            }
        )
    }

    override fun getStatusBarColor(): Int {
        return R.color.backgroundColor
    }
}
