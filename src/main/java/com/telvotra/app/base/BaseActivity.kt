/*
 * Gives screens a shared base activity. onCreate fixes portrait orientation and the status bar
 * colour, then runs the subclass hooks initWindow, setContentView, initDependencies and initUI in
 * that order. The status bar helpers set window flags per API level and remember whether light
 * styling was chosen, so showStatusBar can restore it. Progress, error, info and connection
 * messages go through DialogBox, and showError turns HTTP status codes into a message, a move to
 * the login screen on 401, or a blocked-account dialog on 403. Rx subscriptions are kept by key
 * and disposed in onDestroy.
 */
package com.telvotra.app.base

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.microsoft.appcenter.analytics.Analytics
import com.telvotra.app.R
import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.base.mvp.BaseViewGetters
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.responses.BaseResponse
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.login3.step1.LoginStep1Activity
import com.telvotra.app.utils.BaseUtil
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.somethingWentWrong
import com.telvotra.app.utils.unexpectedError
import com.telvotra.app.utils.visible
import com.telvotra.app.utils.RxUtils
import com.telvotra.app.utils.ViewUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import retrofit2.HttpException

/**
 * Subclasses implement initDependencies and initUI. onCreate calls them only after the layout is
 * set, so views can be looked up inside them.
 */
abstract class BaseActivity: AppCompatActivity(), BaseContract.ActivityView, BaseViewGetters.ActivityScreen {

    /**
     * setStatusBarLight sets this and setStatusBarDark clears it. showStatusBar reads it to apply
     * the matching styling again after its flags wipe it out.
     */
    private var isStatusbarLight = false
    /**
     * Holds the 401 dialog on the login screen, so a second 401 adds no new dialog while the first
     * is still showing.
     */
    private var dialog401: Dialog? = null
    /**
     * At most one progress dialog is kept. showProgress dismisses the old one before it creates a
     * new one, and hideProgress and onDestroy clear it.
     */
    private var dialogProgress: Dialog? = null

    /**
     * Runs before initUI, so anything it sets up can be used while the UI is built.
     */
    abstract fun initDependencies()
    /**
     * Gets the Bundle passed to onCreate, which is null on a fresh start.
     */
    abstract fun initUI(savedInstanceState: Bundle? = null)

    /**
     * Runs before setContentView, so overrides can change window features or flags that have to be
     * set before the content is attached.
     */
    open fun initWindow() {}

    /**
     * Maps a key to an Rx subscription. A new subscription under a key that is still active
     * disposes the old one first.
     */
    private val disposables: MutableMap<String, Disposable> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // requestWindowFeature must be called before setContentView, which is why it sits ahead of
        // the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // A translucent status bar lets content draw under it. Clearing that flag and asking the
        // window to draw bar backgrounds lets statusBarColor take effect on API 21 and later.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, statusBarColor)
        }

        initWindow()

        setContentView(layoutId)

        initDependencies()
        initUI(savedInstanceState)
    }

    /**
     * Setting only the fullscreen flag replaces any layout or light-bar flags set before.
     */
    override fun hideStatusBar() {
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
    }

    fun hideStatusBar2() {
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
    }

    override fun showStatusBar() {
        Lgi.p(name)
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_VISIBLE
        decorView.systemUiVisibility = uiOptions
        // Setting SYSTEM_UI_FLAG_VISIBLE replaces every other system UI flag, so the chosen styling
        // is applied again afterwards.
        if (isStatusbarLight) {
            ViewUtil.setStatusBarLight(this, applicationContext)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewUtil.setSystemBarTheme(this, true)
        }
    }

    /**
     * On API 23 and later the bar theme is switched the opposite way to setStatusBarDark. The
     * background colour changes only when isTransparentStatus is false. On API 21 and 22, icon
     * colour can't be changed, so one fixed colour is used. For example, on API 22 only the second
     * block runs.
     */
    override fun setStatusBarLight(isTransparentStatus: Boolean) {
        isStatusbarLight = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewUtil.setSystemBarTheme(this, false)
            if (!isTransparentStatus)
                window.statusBarColor = ContextCompat.getColor(this, R.color.backgroundColor)
        }
        // LOLLIPOP..M-1 covers API 21 and 22 only.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..(Build.VERSION_CODES.M - 1)) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorWhiteTransparent)
        }
    }

    /**
     * Mirrors setStatusBarLight, but uses black as the opaque colour and clears the light flag
     * that showStatusBar checks.
     */
    override fun setStatusBarDark(isTransparentStatus: Boolean) {
        isStatusbarLight = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewUtil.setSystemBarTheme(this, true)
            if (!isTransparentStatus)
                window.statusBarColor = ContextCompat.getColor(this, android.R.color.black)
        }
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..(Build.VERSION_CODES.M - 1)) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorWhiteTransparent)
        }
    }

    /**
     * color is a colour resource id, because it is passed to ContextCompat.getColor. On API 21 and
     * 22 it is ignored and the fixed colour is used.
     */
    override fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewUtil.setSystemBarTheme(this, true)
            window.statusBarColor = ContextCompat.getColor(this, color)
        }
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..(Build.VERSION_CODES.M - 1)) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorWhiteTransparent)
        }
    }

    override fun setStatusBarTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * The lambda sets or clears the given bits in the window attributes and then writes them back.
     * On API 19 and 20 the status bar turns translucent. From 19 on, the layout is stretched
     * behind the bar. On 21 and later, translucency is cleared again and the bar colour is made
     * transparent. For example, on API 21 only the second and third blocks run.
     */
    override fun setStatusBarTransparent() {
        val callback = { bits: Int, on: Boolean ->
            val win = window
            val winParams = win.attributes
            when {
                on -> winParams.flags = winParams.flags or bits
                else -> winParams.flags = winParams.flags and bits.inv()
            }
            win.attributes = winParams
        }
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.KITKAT..Build.VERSION_CODES.KITKAT_WATCH) {
            callback(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                   or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            callback(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun showToast(text: String) {
        Lgi.toastShort(this, text)
    }

    override fun showProgress(text: String) {
        showProgress(text, false)
    }

    /**
     * Any earlier dialog and its dot timer are stopped first, so an old timer never writes into a
     * dialog that was replaced.
     */
    override fun showProgress(text: String, isFullScreen: Boolean) {
        if (dialogProgress != null) {
            dispose("dialogProgress")
            dialogProgress?.dismiss()
            dialogProgress = null
        }

        dialogProgress = DialogBox.getProgressDialog(this, isFullScreen)

        dialogProgress?.findViewById<TextView>(R.id.tv_body)?.text = text

        dialogProgress?.show()
        // Cycles the dots after the progress text
        RxUtils
                .createTimer(350)
                .subscribe(Consumer {
                    // Length is -1 when the dialog or its dots view is gone, so the tick does
                    // nothing. Otherwise the length picks the next state. For example, ".." has
                    // length 2 and becomes "...", and "..." has length 3 and becomes empty.
                    var i = dialogProgress?.findViewById<TextView>(R.id.tv_dots)?.length() ?: -1
                    if (i >= 0) {
                        when (i % 4) {
                            0 -> dialogProgress?.findViewById<TextView>(R.id.tv_dots)?.text = "."
                            1 -> dialogProgress?.findViewById<TextView>(R.id.tv_dots)?.text = ".."
                            2 -> dialogProgress?.findViewById<TextView>(R.id.tv_dots)?.text = "..."
                            3 -> dialogProgress?.findViewById<TextView>(R.id.tv_dots)?.text = ""
                        }
                    }
                }, Consumer { }, Action {
                }, Consumer { disposables["dialogProgress"] = it })
    }

    override fun hideProgress() {
        // Also hides an in-layout pb_main bar if the layout has one. The timer is disposed before
        // the dialog is dismissed.
        findViewById<ProgressBar>(R.id.pb_main)?.gone()
        dispose("dialogProgress")
        dialogProgress?.dismiss()
        dialogProgress = null
    }

    /**
     * Both short forms fall back to the generic "something went wrong" text.
     */
    override fun showError(error: String) {
        showError(error, null, somethingWentWrong(this))
    }

    override fun showError(error: String, exception: Throwable?) {
        showError(error, exception, somethingWentWrong(this))
    }

    /**
     * Logs to analytics, then shows a dialog with a single OK button whose callbacks do nothing.
     */
    override fun showError(error: String, text: String) {
        addAnalytics(error, text, null)
        DialogBox.showErrorDialog(
                this,
                error,
                text,
                null,
                getString(R.string.str_ok), { }, { })
    }

    /**
     * Uses the same dialog as showError but records no analytics.
     */
    override fun showInfo(title: String, text: String) {
        DialogBox.showErrorDialog(
                this,
                title,
                text,
                null,
                getString(R.string.str_ok), {}, {})
    }

    /**
     * The exception message wins over the generic text. onOk is passed for both dialog callbacks,
     * so it runs whichever one fires.
     */
    override fun showError(error: String, exception: Throwable?, onOk: () -> Unit) {
        val message = exception?.message ?: getString(R.string.str_error_something_went_wrong)
        addAnalytics(error, message, exception)
        DialogBox.showErrorDialog(this, error, message, null, getString(R.string.str_ok), { onOk() }, { onOk() })
    }

    /**
     * The message is chosen in this order: exception message, then text, then the generic string.
     * Only HttpException goes through the status-code routing below. Any other error shows that
     * message.
     */
    override fun showError(error: String, exception: Throwable?, text: String?) {
        exception?.let {
            Lgi.p(it.message)
            Lgi.err(it)
        }
        this?.let {
            val message = exception?.message ?: text ?: getString(R.string.str_error_something_went_wrong)
            if (exception is HttpException) {
                when (exception.code()) {
                    400 -> {
                        // errorBody().string() consumes the body, so each branch reads it once. If
                        // a body exists but has no errorMessage, the generic text is shown instead
                        // of message.
                        val json = exception.response()?.errorBody()?.string()
                        val res = json?.let { BaseUtil.fromJson(it, BaseResponse::class.java) as? BaseResponse }
                        val s = if (json != null) res?.errorMessage ?: getString(R.string.str_error_something_went_wrong) else message
                        showError(error, s)
                    }
                    401 -> {
                        val json = exception.response()?.errorBody()?.string()
                        var serverMessage: String? = null
                        val res = json?.let { BaseUtil.fromJson(it, BaseResponse::class.java) as? BaseResponse }
                        serverMessage = res?.errorMessage

                        // Example: text is null and the server says "Token expired". The dialog
                        // then shows the generic text, a blank line, and "Reason: Token expired".
                        var s = text ?: somethingWentWrong(this)
                        if (serverMessage != null && serverMessage.isNotEmpty()) {
                            s += "\n\nReason: ${serverMessage}"
                        }
                        addAnalytics(error, s, exception)

                        // On the login screen the error is only shown, and only when no 401 dialog
                        // is already visible. Elsewhere, the first 401 marks the user inactive and
                        // opens the login screen.
                        if (name == LoginStep1Activity.tag()) {
                            if (dialog401 == null || dialog401?.isShowing == false) {
                                dialog401 = DialogBox.showErrorDialog(this, error, s, null, getString(R.string.str_ok), { }, { })
                            }
                        } else {
                            if (!error401IsLogoutStart) {
                                error401IsLogoutStart = true
                                dialog401 = null
                                SDSharedPrefs.setIsUserActive(this, false)
                                startActivity(LoginStep1Activity.newIntent(this))
                            }
                        }
                    }
                    403 -> {
                        val json = exception.response()?.errorBody()?.string()
                        if (json != null) {
                            val command = BaseUtil.fromJson(json, BaseResponse::class.java) as? BaseResponse

                            // Only this error code shows the blocked-account dialog. Other codes,
                            // or a missing body, show a generic Forbidden message.
                            if (command?.errorCode == "AUTH_ACCOUNT_BLOCKED") {
                                val bannedDialog = DialogBox.getDialog(this, R.layout.dialog_you_are_banned)
                                bannedDialog.findViewById<TextView>(R.id.tv_support_email).text = "support\n@app.example"
                                bannedDialog.findViewById<TextView>(R.id.tv_support_email).setOnClickListener {
                                    val mailto = "mailto:support@app.example"
                                    val emailIntent = Intent(Intent.ACTION_SENDTO)
                                    emailIntent.data = Uri.parse(mailto)
                                    // startActivity throws when no app handles ACTION_SENDTO. That
                                    // is caught here and turned into a toast.
                                    try {
                                        startActivity(emailIntent)
                                    } catch (e: Throwable) {
                                        Lgi.err(e)
                                        Lgi.toastShort(this, "No email app is available")
                                    }
                                }
                                // Closes the dialog. Unless this already is the login screen, it
                                // also marks the user inactive, opens login and finishes this
                                // activity.
                                bannedDialog.findViewById<Button>(R.id.btnSend).setOnClickListener {
                                    bannedDialog.dismiss()
                                    if (this !is LoginStep1Activity) {
                                        SDSharedPrefs.setIsUserActive(this, false)
                                        val intent = LoginStep1Activity.newIntent(this)
                                        startActivity(intent)
                                        finish()
                                    }
                                }

                                bannedDialog.show()
                            } else {
                                showError(error, getString(R.string.str_server_error) + " Forbidden")
                            }
                        } else {
                            showError(error, getString(R.string.str_server_error) + " Forbidden")
                        }
                    }
                    404 -> {
                        // A fixed title is used here, and the caller's error title is ignored.
                        showError("404 Not found", unexpectedError(this))
                    }
                    502 -> showError(error, getString(R.string.str_server_error) + " Bad Gateway")
                    503 -> showError(error, getString(R.string.str_server_error) + " Service Unavailable")
                    504 -> showError(error, getString(R.string.str_server_error) + " Gateway Timeout")
                    else -> showError(error, getString(R.string.str_server_error) + " -")
                }
            } else {
                showError(error, message)
            }
        }
    }

    /**
     * Swaps the scroll content for a placeholder. Each view is looked up with a null-safe call, so
     * layouts missing any of them skip that step quietly.
     */
    private fun showError_404() {
        applicationContext?.let {
            findViewById<NestedScrollView>(R.id.scrollView)?.gone()
            findViewById<View>(R.id.placeholderLayout)?.visible()
            findViewById<AppCompatImageView>(R.id.ivPlaceholder)?.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_group_3))
            findViewById<TextView>(R.id.tvPlaceholder)?.text = getString(R.string.something_went_wrong)
            findViewById<TextView>(R.id.tvPlaceholderGetHelp)?.visible()
        }
    }

    /**
     * Both callbacks do nothing, so closing the dialog has no other effect.
     */
    override fun showConnectionError() {
        DialogBox.showErrorDialog(this,
                getString(R.string.str_inet_title1),
                getString(R.string.str_inet_body1),
                null,
                getString(R.string.str_ok),
                {},
                {},
                false, false, false)
    }

    /**
     * onOk is passed only as the second callback. The first stays empty.
     */
    override fun showConnectionError(onOk: () -> Unit) {
        DialogBox.showErrorDialog(this,
                getString(R.string.str_inet_title1),
                getString(R.string.str_inet_body1),
                null,
                getString(R.string.str_ok),
                {},
                onOk,
                false, false, false)
    }

    override fun hideKeyboard() {
        LgiUtils.hideKeyboard(this)
    }

    override fun getActivity() = this

    /**
     * Set on the first 401 outside the login screen and never cleared in this class. Later 401s in
     * the same activity therefore do not open the login screen again.
     */
    private var error401IsLogoutStart = false

    /**
     * Subscriptions are stopped before the dialog is dismissed and before super.onDestroy, so no
     * tick touches a destroyed window.
     */
    override fun onDestroy() {
        stopAndClearDisposables()
        dialogProgress?.dismiss()
        dialogProgress = null
        super.onDestroy()
        Lgi.p("activity :: onDestroy() :: $name")
    }

    /**
     * Disposes and replaces an active subscription under the same key. An already-disposed one is
     * simply overwritten.
     */
    open fun addDisposable(key: String, disp: Disposable) {
        if (disposables[key] != null && disposables[key]?.isDisposed != true) {
            disposables[key]?.dispose()
            disposables.remove(key)
        }
        disposables[key] = disp
    }

    /**
     * Only an active subscription is disposed and removed. A disposed one stays in the map until
     * it is replaced or cleared.
     */
    private fun dispose(name: String) {
        if (disposables[name] != null && disposables[name]?.isDisposed != true) {
            disposables[name]?.dispose()
            disposables.remove(name)
        }
    }

    /**
     * Disposes each active subscription, then empties the map, so the activity holds none after
     * onDestroy.
     */
    private fun stopAndClearDisposables() {
        disposables.forEach {
            if (!disposables[it.key]?.isDisposed!!) {
                disposables[it.key]?.dispose()
            }
        }
        disposables.clear()
    }

    /**
     * Writes the same line to Crashlytics and App Center analytics. The exception message is
     * appended only when ex is present.
     */
    override fun addAnalytics(error: String, text: String, ex: Throwable?) {
        Lgi.p("Crashlitycs called")
        if (ex != null) {
            FirebaseCrashlytics.getInstance().log("error code: $error, message: $text, exception = ${ex?.message}")
            Analytics.trackEvent("error code: $error, message: $text; exception = ${ex?.message}")
        } else {
            FirebaseCrashlytics.getInstance().log("error code: $error, message: $text")
            Analytics.trackEvent("error code: $error, message: $text")
        }
    }

    fun getDisplayMetrics(): DisplayMetrics {
        return resources.displayMetrics
    }

    /**
     * Only one listener is kept. A second addKeyboardStateListener call overwrites it, so
     * removeKeyboardStateListener can detach only the latest one.
     */
    private var mOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The visible frame on the first layout pass is the baseline. A different height counts as the
     * keyboard opening, and a return to the baseline counts as it closing. For example, a baseline
     * of 1800 dropping to 1100 calls onShow once, and going back to 1800 calls onHide once. The
     * flag keeps repeated layout passes from firing again.
     */
    fun addKeyboardStateListener(v: View, onShow: () -> Unit, onHide: () -> Unit) {
        mOnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var mRectInitial: Rect? = null
            private var mIsKeyboardOpened = false

            override fun onGlobalLayout() {
                if (mRectInitial == null) {
                    mRectInitial = Rect()
                    v.getWindowVisibleDisplayFrame(mRectInitial)
                }
                val rect = Rect()
                v.getWindowVisibleDisplayFrame(rect)
                if (!mIsKeyboardOpened && rect.height() != mRectInitial!!.height()) {
                    mIsKeyboardOpened = true
                    onShow?.invoke()
                } else if (mIsKeyboardOpened && rect.height() == mRectInitial!!.height()) {
                    mIsKeyboardOpened = false
                    onHide?.invoke()
                }
            }
        }
        v.viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener!!)
    }

    /**
     * removeOnGlobalLayoutListener throws IllegalStateException when the observer is no longer
     * alive. That is logged rather than rethrown.
     */
    fun removeKeyboardStateListener(v: View) {
        try {
            v.viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        } catch (ex: Exception) {
            Lgi.err(ex)
        }
    }

}
