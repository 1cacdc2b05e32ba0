/*
 * Opens the terms or privacy screen as a single-fragment activity and picks the fragment from an
 * int extra in the launching intent.
 */
package com.telvotra.app.ui.terms_and_privacy

import android.os.Bundle
import androidx.annotation.ColorRes
import com.telvotra.app.R
import com.telvotra.app.base.BaseFragmentActivity
import com.telvotra.app.utils.ViewUtil

class TermsAndPrivacyActivity : BaseFragmentActivity() {

    companion object {
        /**
         * Callers put TYPE_TERMS (100) or TYPE_PRIVACY (200) under this key. These codes are
         * separate from the fragment's own argument values 1001 and 1002.
         */
        const val ARG_CONTENT_TYPE = "com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyActivity.ARG_CONTENT_TYPE"
        const val TYPE_TERMS = 100
        const val TYPE_PRIVACY = 200
    }

    override fun getStartFragment(): TermsAndPrivacyFragment {
        // A missing extra reads as 0 and, like any unknown code, falls back to the terms fragment.
        return when (intent.getIntExtra(ARG_CONTENT_TYPE, 0)) {
            TYPE_TERMS -> TermsAndPrivacyFragment.newInstanceTerms()
            TYPE_PRIVACY -> TermsAndPrivacyFragment.newInstancePrivacy()
            else -> TermsAndPrivacyFragment.newInstanceTerms()
        }
    }

    override fun getName(): String {
        return TermsAndPrivacyActivity::class.java.simpleName.toString()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        ViewUtil.setStatusBarLight(this, applicationContext)
    }

    override fun initDependencies() {}

    @ColorRes
    override fun getStatusBarColor() = R.color.backgroundColor

}
