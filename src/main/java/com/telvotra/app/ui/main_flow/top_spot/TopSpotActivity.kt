/*
 * Screen offering the top spot, which reports the choice back to the activity that started it. The
 * top spot button finishes with RESULT_OK and the close button with RESULT_CANCELED. The terms and
 * privacy buttons open TermsAndPrivacyActivity, and canItStart with the doubleCheck flag stops a
 * quick double tap from opening it twice.
 */
package com.telvotra.app.ui.main_flow.top_spot

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.RelativeLayout

import com.telvotra.app.R
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyActivity

import org.jetbrains.anko.startActivity

class TopSpotActivity : BaseActivity() {

    override fun getName(): String = tag()
    /**
     * Set when a terms or privacy launch goes through, and cleared three seconds later by the
     * posted callback in canItStart.
     */
    var doubleCheck = false

    companion object {
        fun tag() = TopSpotActivity::class.java.simpleName.toString()
        fun newIntent(context: Context) = Intent(context, TopSpotActivity::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_top_spot
    }

    override fun initDependencies() {

    }

    override fun initUI(savedInstanceState: Bundle?) {
        setStatusBarLight()

        findViewById<RelativeLayout>(R.id.rel_btn_close).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        findViewById<RelativeLayout>(R.id.rel_btn_terms).setOnClickListener {
            if(canItStart())
                // The content type is 100 for the terms button and 200 for the privacy button;
                // both buttons share the same three-second lock.
                startActivity<TermsAndPrivacyActivity>(TermsAndPrivacyActivity.ARG_CONTENT_TYPE to 100)
        }

        findViewById<RelativeLayout>(R.id.rel_btn_privacy).setOnClickListener {
            if(canItStart())
                startActivity<TermsAndPrivacyActivity>(TermsAndPrivacyActivity.ARG_CONTENT_TYPE to 200)
        }

        findViewById<Button>(R.id.btn_top_spot).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    // Lets one start through, then blocks further starts for three seconds.
    private fun canItStart(): Boolean {
        val canStart = if (!doubleCheck) {
            doubleCheck = true
            // A Handler built with no arguments posts to the calling thread's Looper, which here
            // is the main thread because click listeners run there. A tap at 0 ms passes, a second
            // tap at 1500 ms is refused, and a tap after 3000 ms passes again.
            Handler().postDelayed({ doubleCheck = false }, 3000)
            true
        } else false
        return canStart
    }

    override fun getStatusBarColor(): Int {
        return R.color.backgroundColor
    }
}
