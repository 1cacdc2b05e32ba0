/*
 * Lets the user choose between two fixed server base URLs and toggle a Mixpanel staging flag, both
 * stored through SDSharedPrefs. At creation the radio buttons and switch are disabled and the
 * staging row is hidden. After a 500 ms delay the stored URL is checked, the progress bar is
 * hidden and the row is shown or hidden to match. The switch writes its flag at once, but the URL
 * is saved only when Done is pressed. Done and Up both ask App to refresh its server API and
 * finish with RESULT_OK.
 */
package com.telvotra.app.ui.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.telvotra.app.App
import com.telvotra.app.R
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.invisible
import com.telvotra.app.utils.visible
import com.telvotra.app.utils.ViewUtil
import com.transitionseverywhere.Fade
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import android.widget.RadioButton
import kotlinx.android.synthetic.main.activity_select_server_url.*

class SelectBaseUrlActivity : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SelectBaseUrlActivity::class.java)
        }
    }

    // Holds the pending choice, starting at the staging URL; if the stored URL matches neither
    // button, this default is what Done saves.
    private var baseURL: String = "https://staging.api-host.example"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_server_url)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewUtil.setSystemBarTheme(this, false)
            window.statusBarColor = ContextCompat.getColor(this, R.color.cardview_light_background)
        }

        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        }
        switch_mixpanel_staging.setOnCheckedChangeListener { buttonView, isChecked ->
            checkMixpanelStagingText(isChecked)
        }
        switch_mixpanel_staging.isChecked = SDSharedPrefs.isMixpanelStagingEnable(this)
        checkMixpanelStagingText(SDSharedPrefs.isMixpanelStagingEnable(this))

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        url1.text = "https://staging.api-host.example"
        url2.text = "https://production.api-host.example"

        url1.isChecked = false
        url2.isChecked = false
        url1.isEnabled = false
        url2.isEnabled = false
        lin_mp_staging.gone()
        switch_mixpanel_staging.isEnabled = false

        Handler().postDelayed({
            url1.isEnabled = true
            url2.isEnabled = true

            val textServerAPI = SDSharedPrefs.getServerAPI(applicationContext)

            when (textServerAPI) {
                "https://staging.api-host.example" -> url1.isChecked = true
                "https://production.api-host.example" -> url2.isChecked = true
            }

            progressBar.gone()

            // With nothing checked the id is -1 and the lookup yields null, so an empty string is
            // passed and the staging row ends up shown.
            checkMixpanelStagingVis(findViewById<RadioButton>(rgURL.checkedRadioButtonId)?.text?.toString() ?: "", true)
        }, 500)

        rgURL.setOnCheckedChangeListener { group, checkedId ->
            // checkedId is the RadioButton selected
            val rb = group.findViewById<android.view.View>(checkedId) as RadioButton
            if (rb.isChecked) {
                baseURL = rb.text.toString()
            }
            checkMixpanelStagingVis(rb.text.toString())
        }
    }

    // Only the production URL hides the row (invisible, so it keeps its layout space) and disables
    // the switch; any other text, including empty, shows and enables it. isFirstStart only skips
    // the fade.
    private fun checkMixpanelStagingVis(textServerAPI: String, isFirstStart: Boolean = false) {
        if (textServerAPI == "https://production.api-host.example") {
            if (isFirstStart) {
                lin_mp_staging.invisible()
                switch_mixpanel_staging.isEnabled = false
            } else {
                val transition = TransitionSet()
                    .addTransition(Fade())
                    .setInterpolator(FastOutLinearInInterpolator())

                // Records lin_owner's current state so the visibility change below animates as a
                // fade.
                TransitionManager.beginDelayedTransition(lin_owner, transition)

                lin_mp_staging.invisible()
                switch_mixpanel_staging.isEnabled = false
            }
        } else {
            if (isFirstStart) {
                lin_mp_staging.visible()
                switch_mixpanel_staging.isEnabled = true
            } else {
                val transition = TransitionSet()
                    .addTransition(Fade())
                    .setInterpolator(FastOutLinearInInterpolator())

                TransitionManager.beginDelayedTransition(lin_owner, transition)

                lin_mp_staging.visible()
                switch_mixpanel_staging.isEnabled = true
            }
        }
    }
    // Persists the flag on every call, so the label text and stored value always agree.
    private fun checkMixpanelStagingText(isChecked: Boolean) {
        if (isChecked) {
            switch_mixpanel_staging.text = "Mixpanel Staging (On)"
            SDSharedPrefs.enableMixpanelStaging(this)
        } else {
            switch_mixpanel_staging.text = "Mixpanel Staging (Off)"
            SDSharedPrefs.disableMixpanelStaging(this)
        }
    }

    // Unlike Done, Up leaves the stored URL as it was and only refreshes App.
    override fun onSupportNavigateUp(): Boolean {
        (applicationContext as? App)?.updateServerAPI()
        setResult(Activity.RESULT_OK)
        finish()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done_menu, menu)
        val itemDone = menu.findItem( R.id.action_done)
        ViewUtil.setColorIconMenuItem(R.color.black, itemDone, applicationContext)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_done ->{
                // Done pressed before the delayed load finishes skips saving, so the stored URL is
                // not overwritten by the default.
                if (url1.isEnabled) {
                    SDSharedPrefs.setServerAPI(applicationContext, baseURL)
                }
                (applicationContext as? App)?.updateServerAPI()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // The Done branch still falls through to the superclass after finish.
        return super.onOptionsItemSelected(item)
    }
}
