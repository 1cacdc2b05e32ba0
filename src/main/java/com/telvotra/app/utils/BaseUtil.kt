/*
 * Static helpers for Gson conversion to and from JSON, for turning a Retrofit HttpException into a
 * message string, and for deleting or ageing out files under a directory. fromJson never returns
 * null, and getErrorFromHttpException relies on that when it reads errorMessage from the server's
 * error body.
 */
package com.telvotra.app.utils

import android.content.Context
import android.text.format.DateUtils
import com.github.torindev.lgi_android.Lgi
import com.google.gson.Gson
import com.telvotra.app.models.responses.BaseResponse
import retrofit2.HttpException
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.Date

class BaseUtil {
    companion object {
        /**
         * Returns Any, so callers cast the result. On any parse error the exception is logged and
         * an empty BaseResponse comes back instead of being thrown.
         */
        fun fromJson(mObjectString: String, mClass: Class<*>): Any {
            return try {
                // An empty body parses to null, which is handled like a parse failure.
                Gson().fromJson(mObjectString, mClass) ?: BaseResponse()
            } catch (e: Throwable) {
                Lgi.err(e)
                BaseResponse()
            }
        }

        fun toJson(mObject: Any): String {
            return Gson().toJson(mObject)
        }

        @Throws(IOException::class)
        fun getErrorFromHttpException(context: Context, error: HttpException?): String {
            return if (error != null) {
                // string() consumes the OkHttp response body, so the error body can be read only
                // once.
                val errorBody = error.response()?.errorBody()?.string()
                // A body that parses but lacks errorMessage falls back to unexpectedError, as does
                // one that is not a BaseResponse.
                if (errorBody != null) {
                    (fromJson(errorBody, BaseResponse::class.java) as? BaseResponse)?.errorMessage
                        ?: unexpectedError(context)
                } else {
                    unexpectedError(context)
                }
            } else {
                unexpectedError(context)
            }
        }

        fun deleteCache(context: Context) {
            try {
                deleteDir(context.cacheDir)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Deletes depth-first, children before their directory, because File.delete fails on a
         * non-empty directory. The first child that fails stops the walk and returns false, and
         * deletions already done stay done. A null path, or one that is neither a file nor a
         * directory, returns false.
         */
        fun deleteDir(dir: File?): Boolean {
            return if (dir != null && dir.isDirectory) {
                val children = dir.list()
                for (i in children!!.indices) {
                    val success = deleteDir(File(dir, children[i]))
                    if (!success) return false
                }
                dir.delete()
            } else if (dir != null && dir.isFile) {
                dir.delete()
            } else {
                false
            }
        }

        /**
         * Counts the deleted entries whose last-modified time is older than numDays days,
         * recursing into subfolders first. For example, numDays 3 deletes anything last changed
         * more than 259,200,000 ms ago. A subfolder is deleted only if it is old and already
         * empty, since delete fails otherwise. Any exception stops the scan and keeps the count so
         * far.
         */
        fun clearCacheFolder(dir: File?, numDays: Int): Int {
            var deletedFiles = 0
            if (dir != null && dir.isDirectory) {
                try {
                    for (child in dir.listFiles()) {
                        if (child.isDirectory) {
                            deletedFiles += clearCacheFolder(child, numDays)
                        }
                        if (child.lastModified() < Date()
                                .time - numDays * DateUtils.DAY_IN_MILLIS
                        ) {
                            if (child.delete()) {
                                deletedFiles++
                            }
                        }
                    }
                } catch (e: Exception) {
                    Timber.d(
                        String.format(
                            "Failed to clean the cache, error %s",
                            e.message
                        )
                    )
                }
            }
            return deletedFiles
        }
    }
}
