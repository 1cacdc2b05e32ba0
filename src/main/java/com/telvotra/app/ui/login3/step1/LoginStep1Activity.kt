/*
 * Runs the first login step, where the user picks a country code and types a phone number, and
 * passes every decision to an injected presenter through the LoginStep1Contract view methods.
 * initDependencies injects and attaches the presenter, and initUI ends by calling viewIsReady, so
 * injection must already be done when initUI runs. The presenter then calls back into methods such
 * as startAnim, setCountryCode and requestEnterThePhone to drive the screen. onDestroy detaches
 * the presenter and frees the injected component only when the activity is finishing.
 */
package com.telvotra.app.ui.login3.step1

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat

import com.github.torindev.lgi_android.Lgi
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy
import com.telvotra.app.R
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.getApp
import com.telvotra.app.network.UserAgentInterceptor
import com.telvotra.app.ui.login3.step1.di.LoginStep1Component
import com.telvotra.app.utils.ViewUtil
import com.telvotra.app.utils.clearStack
import com.telvotra.app.utils.makeLinks
import com.telvotra.app.utils.showKeyboard
import com.telvotra.app.utils.visible

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login_step1.*

class LoginStep1Activity : BaseActivity(), LoginStep1Contract.View {
    @Inject lateinit var presenter: LoginStep1Contract.Presenter

    override fun getName(): String = tag()

    override fun getLayoutId(): Int = R.layout.activity_login_step1

    override fun getStatusBarColor(): Int = R.color.backgroundColor

    override fun initUI(savedInstanceState: Bundle?) {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, so the background
        // image can also draw behind the system bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        Lgi.p("Login class -> " + LoginStep1Activity::class.java)
        UserAgentInterceptor.getVersionLabel(this)?.let { tv_version.text = it }


        clCountry.setOnClickListener { presenter.onClickCountry() }
        ivLogo.setOnClickListener { presenter.onClickLogo() }
        btnNext.setOnClickListener { presenter.onClickNext() }

        tv_privacy.makeLinks(Pair(getString(R.string.str_terms_of_service), View.OnClickListener {
            presenter.onClickTermsOfService()
        }), Pair(getString(R.string.str_privacy_policy), View.OnClickListener {
            presenter.onClickPrivacyPolicy()
        }))

        // Returns true only for the Done action, so the keyboard's Done key acts like the Next
        // button and every other action keeps its default handling.
        etPhoneNumber.setOnEditorActionListener { v, actionId, event ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                presenter.onClickNext()
                handled = true
            }
            handled
        }
        // The affine list repeats the primary mask, so WHOLE_STRING affinity has only one format
        // to pick from.
        val listPhoneNumber = ArrayList<String>()
        listPhoneNumber.add("[000]-[000]-[0000]")


        // Each [0] is a required digit, so a full entry such as 5551234567 shows as 555-123-4567,
        // and getRawPhone returns that text with the dashes.
        MaskedTextChangedListener.installOn(
                etPhoneNumber,
                "[000]-[000]-[0000]",
                listPhoneNumber,
                affinityCalculationStrategy = AffinityCalculationStrategy.WHOLE_STRING,
                valueListener = object : MaskedTextChangedListener.ValueListener {
                    override fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedText: String) {
                        // Value changes are not tracked here
                    }
                }
        )


        presenter.viewIsReady()
    }

    override fun requestEnterThePhone() {
        etPhoneNumber.requestFocus()
        // The keyboard is shown 200 ms after focus is requested, not in the same step.
        Handler().postDelayed({ showKeyboard(etPhoneNumber) }, 200)
    }

    override fun clearPhone() {
        etPhoneNumber.setText("")
    }

    override fun getCountryCode(): String = tvCountryCode.text.toString()

    override fun getRawPhone(): String = etPhoneNumber.text.toString()

    override fun startAnim() {
        // Timeline from the call: at 1000 ms the background starts an 800 ms transition and the
        // logo image is swapped. At 1800 ms the status bar turns light. At 2000 ms the logo moves
        // up and shrinks over one second. At 2800 ms the main layout fades in and the button color
        // is set.
        Handler().postDelayed({
            val transition = ContextCompat.getDrawable(this@LoginStep1Activity,
                    R.drawable.splash_background_anim) as TransitionDrawable
            ivBackground.setImageDrawable(transition)
            ViewUtil.imageViewAnimatedChange(this@LoginStep1Activity, ivLogo, ContextCompat.getDrawable(this@LoginStep1Activity,
                    R.drawable.ic_logo_gr))
            transition.startTransition(800)
            Handler().postDelayed({
                ViewUtil.setStatusBarLight(this@LoginStep1Activity, this@LoginStep1Activity)
                Handler().postDelayed({
                    // Moves the logo up by 18% of the screen height, for example -(2000 × 0.18) =
                    // -360 px on a screen 2000 px tall.
                    val bottomMove = -(this@LoginStep1Activity.getDisplayMetrics().heightPixels * 0.18f)
                    ivLogo.animate().translationY(bottomMove).setDuration(1000).start()
                    ivLogo.animate().scaleY(0.82f).setDuration(1000).start()
                    ivLogo.animate().scaleX(0.82f).setDuration(1000).start()
                }, 200)
                Handler().postDelayed({
                    // The layout is made visible first, and its alpha is then animated to 1 over
                    // one second.
                    clMainLayout.visible()
                    clMainLayout.animate().alpha(1f).setDuration(1000)
                    initServerSetting()
                }, 1000)
            }, 800)

        }, 1000)

    }

    override fun setCountryCode(code: String, iso: String) {
        tvCountryCode.text = code

        // Any number already typed is cleared whenever the country code changes.
        etPhoneNumber.setText("")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun setFlagImage(imageDrawable: Drawable) {
        ivFlag.setImageDrawable(imageDrawable)
    }

    internal fun initServerSetting() {
        // Only the two known server addresses recolor the button, green or orange; any other
        // stored value leaves the layout's default background.
        when (SDSharedPrefs.getServerAPI(this)) {
            "https://production.api-host.example" -> btnNext.setBackgroundResource(R.drawable.background_btn_green)
            "https://staging.api-host.example" -> btnNext.setBackgroundResource(R.drawable.background_btn_orange)
        }
    }


    override fun initDependencies() {
        (getApp(this).

                getComponentsHolder().getViewComponent(this.javaClass) as LoginStep1Component?)?.inject(this)
        presenter.attachView(this)

    }


    override fun onDestroy() {
        getApp(this).mixpanelFlush()
        presenter.onViewDestroy()
        presenter.detachView()
        // The component is released only when the activity is really finishing, so an instance
        // recreated after a configuration change gets the same component back from the holder.
        if (isFinishing) {
            getApp(this).getComponentsHolder().releaseViewComponent(this.javaClass)
        }
        super.onDestroy()
    }

    companion object {
        const val CHANGE_API_CODE = 11
        const val GET_COUNTRY_CODE = 10
        const val STEP2_REQUEST_CODE = 12
        /**
         * Builds the launch intent for this screen and passes it through the clearStack extension.
         */
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, LoginStep1Activity::class.java)
            intent.clearStack()
            return intent
        }

        fun tag(): String = LoginStep1Activity::class.java.simpleName


    }

}
