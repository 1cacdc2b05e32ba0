/*
 * Runs the second step of phone login, where a six-digit SMS code is typed into six one-character
 * fields or is forwarded to the presenter when an `OnSmsCodeIntercept` event arrives.
 * `initDependencies` injects the presenter and attaches this view, and `initUI` wires the
 * listeners and then calls `viewIsReady`. When the presenter reports a sent code through
 * `onCodeSent`, a 60-second countdown runs on a background `Timer`, updates the label on the UI
 * thread and re-enables resending at zero. Companion helpers build the launch intent and read
 * error and user data from a result Intent. `onDestroy` cancels the timer, unregisters from the
 * bus and detaches the presenter.
 */
package com.telvotra.app.ui.login3.step2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.getApp
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.toUserModel
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.events.OnSmsCodeIntercept
import com.telvotra.app.ui.login3.step2.di.LoginStep2Component
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.showKeyboard
import com.telvotra.app.utils.unexpectedError
import com.telvotra.app.utils.visible
import kotlinx.android.synthetic.main.activity_login_step2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class LoginStep2Activity : BaseActivity(), LoginStep2Contract.View {
    @Inject
    lateinit var presenter: LoginStep2Contract.Presenter
    /**
     * Volatile because the timer thread decrements this count while the UI thread and
     * `getCountSec` read it.
     */
    @Volatile
    @JvmField
    var countSec: Int = 60
    /**
     * Kept so `onCodeSent` can stop the previous countdown before starting a new one, and
     * `onDestroy` can stop it on teardown.
     */
    private var countdownTimer: Timer? = null
    override fun getName(): String =
        LoginStep2Activity::class.java.simpleName

    companion object {
        const val ARG_PHONE = "com.telvotra.app.ui.login3.step2.LoginStep2Activity.ARG_PHONE"
        const val ARG_VERIFICATION_ID = "com.telvotra.app.ui.login3.step2.LoginStep2Activity.ARG_VERIFICATION_ID"

        /**
         * `ARG_PHONE` is read back by the resend click handler in `initUI`.
         */
        fun newIntent(context: Context, phone: String, verificationId: String): Intent {
            return Intent(context, LoginStep2Activity::class.java)
                    .putExtra(ARG_PHONE, phone)
                    .putExtra(ARG_VERIFICATION_ID, verificationId)
        }

        const val RESULT_IS_ERROR = "com.telvotra.app.ui.login3.step2.LoginStep2Activity.RESULT_IS_ERROR"
        const val RESULT_ERROR_CODE = "com.telvotra.app.ui.login3.step2.LoginStep2Activity.RESULT_ERROR_CODE"
        const val RESULT_ERROR_TEXT = "com.telvotra.app.ui.login3.step2.LoginStep2Activity.RESULT_ERROR_TEXT"
        const val RESULT_USER_MODEL = "com.telvotra.app.ui.login3.step2.LoginStep2Activity.RESULT_USER_MODEL"

        /**
         * Returns false when the extra is absent, so an Intent without it counts as success.
         */
        fun isError(data: Intent): Boolean = data.getBooleanExtra(RESULT_IS_ERROR, false)

        fun getErrorCode(data: Intent): String? = data.getStringExtra(RESULT_ERROR_CODE)

        fun getErrorText(data: Intent): String? = data.getStringExtra(RESULT_ERROR_TEXT)

        /**
         * A parse failure in `toUserModel` is caught and turned into null, the same result as a
         * missing extra.
         */
        fun getUserModel(data: Intent): UserModel? = try {
            data.getStringExtra(RESULT_USER_MODEL)?.toUserModel()
        } catch (e: Throwable) {
            null
        }

        fun tag() = LoginStep2Activity::class.java.simpleName
    }

    override fun initUI(savedInstanceState: Bundle?) {
        // Needed for `onSmsCatch` to receive events; it is balanced by the `unregister` call in
        // `onDestroy`.
        EventBus.getDefault().register(this)
        tvResendCode.setOnClickListener {
            intent?.getStringExtra(ARG_PHONE)?.let { phone ->
                if (tvResendCodeTimer.visibility != View.VISIBLE) {
                    presenter.onResendCode(phone)
                }
            }
        }
        btnNext.setOnClickListener { validateCode() }

        addKeyboardStateListener(lin_content,
                { sc_login2.fullScroll(View.FOCUS_DOWN) }, {})
        initCodeEditText()
        // The first field takes focus and opens the keyboard 100 ms after `initUI` runs, not at
        // once.
        Handler().postDelayed({
            et1.requestFocus()
            showKeyboard(et1)
        }, 100)
        presenter
                .let { presenter.viewIsReady() }
                ?: run { showError("Error 198", unexpectedError()) }
    }

    /**
     * Update that the code has been sent
     */
    override fun onCodeSent() {
        // Cancelling first prevents two tasks from each decrementing `countSec`, which would make
        // the count fall two seconds per tick.
        countdownTimer?.cancel()
        countSec = 60
        clearCode()
        tvResendCodeTimer.visible()
        initTimer()
    }

    /**
     * Set the sms code
     *
     * @param smsCode the sms code
     */
    override fun setSmsCode(smsCode: String) {
        // Needs at least six characters, or indexing throws; characters after the sixth are
        // ignored. For "482913", `et1` gets "4" and `et6` gets "3". Each `setText` also fires the
        // focus-moving watchers.
        et1?.setText(smsCode[0].toString())
        et2?.setText(smsCode[1].toString())
        et3?.setText(smsCode[2].toString())
        et4?.setText(smsCode[3].toString())
        et5?.setText(smsCode[4].toString())
        et6?.setText(smsCode[5].toString())
    }

    /**
     * MAIN thread mode delivers the event on the main thread, so the presenter is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsCatch(event: OnSmsCodeIntercept) {
        Lgi.p("catch OnSmsCodeIntercept")
        presenter?.onHandleSmsByEvent(event)
    }

    /**
     * Validate the entered code
     */
    private fun validateCode() {
        val code = getEnteredCode()
        // `getEnteredCode` skips blank fields, so a gap shortens the code. Fields
        // "1","2","","4","5","6" give "12456", length 5, and the error dialog is shown.
        if (code.length < 6) {
            DialogBox.showErrorDialog(this,
                    getString(R.string.str_validation_error),
                    getString(R.string.str_code_length_error),
                    null,
                    getString(R.string.str_ok),
                    {},
                    {})
        } else {
            presenter?.onCodeEntered(code)
        }
    }

    /**
     * Clearing each field fires the backward-focus watchers, and focus ends on `et1` because of
     * the explicit request afterwards.
     */
    private fun clearCode() {
        listOf(et1, et2, et3, et4, et5, et6).forEach { it.setText("") }
        et1.requestFocus()
    }

    /**
     * Getter for entered code
     *
     * @return the entered code
     */
    private fun getEnteredCode(): String {
        // Concatenates the fields from `et1` to `et6` in that order, leaving out empty ones.
        val code = StringBuilder()
        listOf(et1, et2, et3, et4, et5, et6).forEach { editText ->
            if (editText.text != null && editText.text.isNotEmpty()) {
                code.append(editText.text.toString())
            }
        }
        return code.toString()
    }

    override fun getCountSec() = countSec

    /**
     * Shows the inactive resend label instead of the resend button
     */
    private fun deactivateResend() {
        tvResendCodeDeactivate.visible()
        tvResendCode.gone()
    }

    /**
     * Shows the resend button instead of its inactive label
     */
    fun activateResend() {
        tvResendCodeDeactivate.gone()
        tvResendCode.visible()
    }

    /**
     * The timer starts as soon as the code has been sent
     */
    private fun initTimer() {
        // Each call creates a new Timer thread. Its task runs off the main thread, so every view
        // change goes through `runOnUiThread`.
        val timer = Timer()
        countdownTimer = timer
        deactivateResend()

        // The first run is immediate: 60 becomes 59 and the label shows "00:59". After 59 more
        // ticks the count reaches 0, resend is activated and the label is hidden. The tick after
        // that sees 0 and cancels the timer.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (countSec > 0) {
                    countSec--
                    if (countSec <= 0) runOnUiThread {
                        activateResend()
                        tvResendCodeTimer.gone()
                    }
                } else {
                    timer.cancel()
                }
                runOnUiThread {
                    // Pads single digits, so a count of 5 shows "00:05".
                    val showSec = if (countSec < 10) "00:0$countSec" else "00:$countSec"
                    tvResendCodeTimer.text = showSec
                }
            }
        }, 0, 1000)
    }

    /**
     * Initializes that the focus is automatically in the next field when moving from one field to the next
     */
    private fun initCodeEditText() {
        // The current field gets a forward-focus watcher and the following field gets a
        // backward-focus watcher. Middle fields therefore carry both. Children that are not
        // `EditText` are skipped by the safe cast.
        for (index: Int in 0 until llCode.childCount) {
            val editText: EditText? = llCode.getChildAt(index) as? EditText
            var editTextNext: EditText? = null
            // The last child has no next field, so `editTextNext` stays null there.
            if (llCode.childCount != (index + 1)) {
                editTextNext = llCode.getChildAt(index + 1) as? EditText
            }
            editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Moves focus on once the field holds exactly one character.
                    if (editText.text.toString().length == 1) editTextNext?.requestFocus()
                }
            })
            editTextNext?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {}

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // When the next field is emptied, for example by deletion, focus goes back to
                    // this field.
                    if (editTextNext.text.toString().isEmpty()) editText?.requestFocus()
                }
            })
        }
    }

    override fun getLayoutId() = R.layout.activity_login_step2

    override fun getStatusBarColor() = R.color.backgroundColor

    /**
     * The cast is nullable, so injection is skipped if the holder returns no component.
     */
    override fun initDependencies() {
        (getApp(this).componentsHolder
                .getViewComponent(LoginStep2Activity::class.java) as LoginStep2Component?)?.inject(this)
        presenter?.attachView(this)
    }

    override fun onDestroy() {
        getApp(this).mixpanelFlush()
        // Stops the task from posting updates to views of a destroyed activity.
        countdownTimer?.cancel()
        EventBus.getDefault().unregister(this)
        removeKeyboardStateListener(lin_content)
        presenter?.detachView()
        // Only when finishing is the component released. A recreation such as rotation, where
        // `isFinishing` is false, keeps the component.
        if (isFinishing) getApp(this).componentsHolder
                .releaseViewComponent(LoginStep2Activity::class.java)
        super.onDestroy()
    }

    /**
     * Log display is not used by this screen, so both log callbacks are empty.
     */
    override fun setLogItems(items: List<String>) {}

    override fun updateLog() {}
}
