/*
 * Shows CutVideoFragment as a standalone screen. newIntent puts a resource string and a SAF flag
 * into the intent extras. getStartFragment reads them back and builds the fragment in its
 * own-activity mode.
 */
package com.telvotra.app.ui.cut_video

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.telvotra.app.R
import com.telvotra.app.base.BaseFragmentActivity

class CutVideoActivity : BaseFragmentActivity() {
    companion object {
        const val RESULT_CUT_VIDEO = 1133

        const val ARG_RES = "com.telvotra.app.ui.cut_video.CutVideoActivity.ARG_RES"

        const val ARG_IS_SAF = "com.telvotra.app.ui.cut_video.CutVideoActivity.ARG_IS_SAF"

        fun newIntent(context: Context, resource: String, isFromSaf: Boolean): Intent {
            val intent = Intent(context, CutVideoActivity::class.java)
            intent.putExtra(ARG_RES, resource)
            intent.putExtra(ARG_IS_SAF, isFromSaf)
            return intent
        }
    }

    /**
     * A missing resource extra becomes an empty string and a missing SAF flag becomes false, so
     * the fragment always gets a non-null URI argument.
     */
    override fun getStartFragment(): CutVideoFragment {
        return CutVideoFragment.newInstanceWithActivity(
            intent.getStringExtra(ARG_RES) ?: "",
            intent.getBooleanExtra(ARG_IS_SAF, false)
        )
    }

    override fun getName(): String = CutVideoActivity::class.java.simpleName.toString()

    /**
     * The status bar is set dark and then translucent, and nothing else is built here because the
     * start fragment draws the screen.
     */
    override fun initUI(savedInstanceState: Bundle?) {
        setStatusBarDark()
        setStatusBarTranslucent()
    }

    override fun getStatusBarColor(): Int = R.color.backgroundColor

    override fun initWindow() {

    }

    override fun initDependencies() {

    }

}
