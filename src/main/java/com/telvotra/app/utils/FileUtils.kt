package com.telvotra.app.utils

import android.content.Context
import android.net.Uri
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException

object FileUtils {

    /**
     * "/a/b/clip.MP4" gives dir "/a/b", fullName "clip.MP4", fileName "clip" and ext "MP4". A name
     * without a dot has an empty ext.
     */
    fun parsePath(path: String): ParsedPath {
        val slash = path.lastIndexOf('/')
        val dir = if (slash >= 0) path.substring(0, slash) else ""
        val fullName = path.substring(slash + 1)
        val dot = fullName.lastIndexOf('.')
        val fileName = if (dot >= 0) fullName.substring(0, dot) else fullName
        val ext = if (dot >= 0) fullName.substring(dot + 1) else ""
        return ParsedPath(dir, fullName, fileName, ext)
    }

    /**
     * Copies the content of fileUri to a file named fileName in the cache, off the main thread.
     * Either action then runs on the main thread.
     */
    fun copyToCache(
        context: Context,
        fileUri: Uri,
        fileName: String,
        successAction: (File) -> Unit,
        failAction: (Throwable) -> Unit
    ) {
        Single.fromCallable {
            val dst = File(StorageUtils.getCacheFolder(context, "picked"), fileName)
            val input = context.contentResolver.openInputStream(fileUri) ?: throw FileNotFoundException(fileUri.toString())
            input.use { src -> dst.outputStream().use { src.copyTo(it) } }
            dst
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ successAction(it) }, { failAction(it) })
    }
}
