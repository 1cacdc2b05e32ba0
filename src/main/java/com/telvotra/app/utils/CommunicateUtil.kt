/*
 * Launches the phone, share, email, browser and in-app web screens through Intents. It also
 * answers two yes/no questions: whether a network is present and whether a URL points at an .mp4
 * file. The helpers are independent and keep no state. The only shared value is the permission
 * request code that runCall uses.
 */
package com.telvotra.app.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.ContextCompat.startActivity
import androidx.core.content.FileProvider
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.BuildConfig
import com.telvotra.app.ui.common.WebActivity
import org.apache.commons.io.FilenameUtils
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.URL

class CommunicateUtil {
    companion object {
        /**
         * Request code passed to requestPermissions; the Activity receives its CALL_PHONE
         * permission result under 5.
         */
        const val REQUEST_CALL_PERM = 5

        /**
         * Without CALL_PHONE granted, this only asks for the permission and places no call, so it
         * has to be invoked again once the permission is granted. With the permission, ACTION_CALL
         * dials at once. runCallWithDialer differs: it only opens the dialer with the number
         * filled in and needs no permission.
         */
        fun runCall(number: String?, context: Activity) {
            Timber.d(" number $number")
            val permissions = arrayOf(Manifest.permission.CALL_PHONE)
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, permissions, REQUEST_CALL_PERM)
                Timber.d(" requestPermissions true ")
            } else {
                Timber.d(" requestPermissions false ")
                val callIntent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$number"))
                callIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(context, callIntent, null)
            }
        }

        fun runCallWithDialer(number: String?, context: Context) {
            val callIntent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))
            context.startActivity(callIntent)
        }

        fun sendMessage(text: String?, subject: String, context: Context) {
            val share = Intent(Intent.ACTION_SEND)
            share.putExtra(Intent.EXTRA_SUBJECT, subject)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_TEXT, text)
            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(Intent.createChooser(share, ""))
        }

        fun sendImageAndMessage(activity: Activity, bitmap: Bitmap, text: String, subject: String) {
            var imagePath = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val path = File(activity.cacheDir, "share")
                if (!path.exists()) path.mkdir()
                imagePath = path.absolutePath + File.separator + System.currentTimeMillis() + ".png"
            } else {
                imagePath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Share.png"
            }
            val file = File(imagePath)
            val fOut: OutputStream?
            try {
                fOut = FileOutputStream(file)
                fOut.use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                    it.flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Lgi.err(e)
                return
            }

            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // This authority must match the FileProvider declared for the app, or
                // getUriForFile throws.
                val authority = BuildConfig.APPLICATION_ID + ".provider"
                FileProvider.getUriForFile(activity, authority, file)
            } else {
                Uri.fromFile(file)
            }
            val i = Intent(Intent.ACTION_SEND)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            i.putExtra(Intent.EXTRA_TEXT, text)
            i.putExtra(Intent.EXTRA_STREAM, uri)
            i.putExtra(Intent.EXTRA_SUBJECT, subject)
            i.type = "image/png"

            activity.startActivity(Intent.createChooser(i, "Share with"))
        }

        /**
         * The message/rfc822 type steers the chooser toward mail apps. Recipients go in
         * EXTRA_EMAIL, which takes a String array, hence toTypedArray.
         */
        fun sendMultipleMessage(emails: ArrayList<String>, text: String, context: Context) {
            val array = emails.toTypedArray()
            val intent = Intent(Intent.ACTION_SEND)

            intent.type = "message/rfc822"
            intent.putExtra(Intent.EXTRA_SUBJECT, "")
            intent.putExtra(Intent.EXTRA_EMAIL, array)
            intent.putExtra(Intent.EXTRA_TEXT, text)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * A null context or a missing service gives false; otherwise the result is true whenever
         * an active network is reported.
         */
        fun checkConnection(context: Context?): Boolean {
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            return cm.activeNetworkInfo != null
        }

        fun openUrl(context: Context?, url: String) {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            context?.startActivity(i)
        }

        /**
         * The page address and title travel as the "url" and "title" extras. A null context builds
         * the Intent but starts nothing.
         */
        fun showWebPage(url: String, title: String, c: Context?) {
            val intent = Intent(c, WebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            c?.startActivity(intent)
        }

        fun urlIsMp4(url: String?): Boolean {
            return url?.run {
                if (!contains("http"))
                    false
                else {
                    val u = URL(url)
                    val extension = FilenameUtils.getExtension(u.path)
                    extension == "mp4"
                }
            } ?: false
        }
    }
}
