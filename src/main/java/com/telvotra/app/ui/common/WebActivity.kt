/*
 * Shows a web page in a WebView and, when navigation reaches the redirect URI with a code, returns
 * that code to the caller. initUI reads the "title", "url" and "redirectUri" extras, sets up the
 * WebView and installs a client whose shouldOverrideUrlLoading checks each intercepted navigation.
 * When a URL contains the redirect URI followed by "?code=", the rest of the URL goes into a
 * "code" result extra with RESULT_OK, and cache, history and cookies are cleared before the
 * activity finishes. lastUrl carries the previous URL from one navigation to the next, and
 * firstPage keeps back presses inside the web view until the starting page.
 */
package com.telvotra.app.ui.common

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.base.BaseActivityToolbar
import com.telvotra.app.utils.ViewUtil
import com.telvotra.app.utils.gone
import kotlinx.android.synthetic.main.activity_web.*
import org.jetbrains.anko.indeterminateProgressDialog

class WebActivity : BaseActivityToolbar() {

    companion object {
        val RESULT_FOR_INSTAGRAM_CONNECT = 1008

        fun getIntentForInstagramConnect(
            authUrl: String,
            redirectUri: String,
            redirectInstagramCallback: () -> Unit
        ) {
        }
    }

    override fun getLayoutId() = R.layout.activity_web

    override fun initDependencies() {
    }

    override fun getName(): String {
        return WebActivity::class.java.simpleName.toString()
    }

    override fun getStatusBarColor() = R.color.backgroundColor

    /**
     * Holds the "url" extra; it is loaded at start and loaded again when a challenge page leads to
     * the home page.
     */
    var inputUrl: String? = null
    /**
     * The URL seen by the previous shouldOverrideUrlLoading call; null until the first intercepted
     * navigation.
     */
    var lastUrl: String? = null
    /**
     * Set once in initUI and read only by onBackPressed.
     */
    private var firstPage: String? = null

    override fun initUI(savedInstanceState: Bundle?) {
        // A missing or empty "title" extra hides the toolbar; any other value becomes its title.
        if (intent.getStringExtra("title").isNullOrEmpty()) {
            gone(toolbar)
        } else {
            toolbar.title = intent.getStringExtra("title")
        }
        inputUrl = intent.getStringExtra("url")
        firstPage = inputUrl

        setToolbar()

        ViewUtil.setStatusBarLight(this, applicationContext)

        // The dialog closes after 4000 ms or at the first intercepted navigation, whichever comes
        // first; both dismiss calls swallow exceptions, so a second dismiss or a dismiss after the
        // activity is gone does not crash.
        val progressDialog = indeterminateProgressDialog("Please wait a bit…")
        progressDialog.show()
        Handler().postDelayed({
            try {
                progressDialog?.dismiss()
            } catch (ex: Exception) {
            }
        }, 4000)

        CookieManager.getInstance().setAcceptCookie(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        else
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        Lgi.p("InstaFlowTdTag :: (1) the very beginning")
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        Lgi.p("InstaFlowTdTag :: (6) load inputUrl = " + inputUrl)
        // A missing "url" extra makes the WebView load an empty string.
        webView.loadUrl(inputUrl?:"")

        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                Lgi.p("InstaFlowTdTag" + " :: (7) shouldOverrideUrlLoading = $url")

                try {
                    progressDialog?.dismiss()
                } catch (ex: Exception) {
                }
                Lgi.p("InstaFlowTdTag" + " :: (8) lastUrl = $lastUrl")

                // After an Instagram challenge lands on the home page, restart from the original URL
                lastUrl?.let {
                    // Example: if lastUrl held a challenge page and the new URL is exactly the
                    // Instagram home URL, inputUrl is loaded again; in every other case the new
                    // URL just becomes lastUrl.
                    if (
                        it.contains("https://www.instagram.com/challenge/")
                    ) {
                        if (
                            url == "https://www.instagram.com/"
                        ) {
                            Lgi.p("InstaFlowTdTag :: (9) lastUrl.contentEquals")
                            findViewById<WebView>(R.id.webView).loadUrl(inputUrl?:"")
                        }
                    }
                }
                lastUrl = url

                // The redirect URI carries the authorization code as a query parameter
                val redirectUri = intent.getStringExtra("redirectUri")
                Lgi.p("InstaFlowTdTag" + " :: (10) redirectUri = $redirectUri")
                // Example: with redirectUri "R" and url "R?code=abc&x=1", code is "abc&x=1",
                // because substringAfter keeps everything after the first match; a missing extra
                // makes the pattern "null?code=".
                if (url.contains(
                        "$redirectUri?code="
                    )
                ) {
                    val code = url.substringAfter("$redirectUri?code=")

                    val i = Intent()
                    Lgi.p("InstaFlowTdTag" + " :: (11) url.contains")
                    i.putExtra("code", code)
                    setResult(Activity.RESULT_OK, i)
                    // Cookies live in the app-wide CookieManager, so clearing them here means the
                    // next WebView load starts without this session's cookies.
                    webView.clearCache(true);
                    webView?.clearHistory()
                    clearCookies()
                    finish()
                }

                Lgi.p("InstaFlowTdTag" + " :: (12) finish")
                // Returning false lets the WebView load every URL itself, the redirect URL
                // included, even when finish has been called.
                return false
            }
        }
    }

    /**
     * The sync manager instance is created before CookieManager is used; removeAllCookies with a
     * null callback removes cookies asynchronously and reports nothing back.
     */
    fun clearCookies() {
        CookieSyncManager.createInstance(this)
        val cookieManager: CookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
    }

    override fun onBackPressed() {
        // Navigate back inside the web view unless it is on the first page
        if (webView.canGoBack() && webView.url != firstPage) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
