package com.telvotra.app.network

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends "appName/versionLabel (Android release; model)" as the User-Agent of every request.
 */
class UserAgentInterceptor(private val appName: String, private val versionLabel: String?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val userAgent = "$appName/${versionLabel ?: "-"} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
    }

    companion object {
        /**
         * "versionName (versionCode)" of the installed package, or null when it has no version name.
         */
        fun getVersionLabel(context: Context): String? {
            return try {
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                info.versionName?.let { "$it (${info.versionCode})" }
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }
    }
}
