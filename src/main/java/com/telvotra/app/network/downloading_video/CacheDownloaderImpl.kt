/*
 * Downloads the mp4 media of user profiles one at a time into a cache folder and indexes finished
 * files by their source URL. prepareProfileCache queues items. checkDownloadListStatus starts the
 * chain. startDownload takes the queue head, fetches it on the io scheduler, records it on the
 * main thread, posts OnCachedItemReady and calls itself for the next item. isDownloading keeps to
 * one chain at a time. allItemsKeys stops any profile and media pair from being queued twice.
 * clearAll wipes files, queues and the running download.
 */
package com.telvotra.app.network.downloading_video

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler

import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.common.events.OnCachedItemReady
import com.telvotra.app.utils.CommunicateUtil
import com.telvotra.app.utils.NetUtils
import com.telvotra.app.utils.StorageUtils
import com.telvotra.app.utils.VideoParams

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList

import org.greenrobot.eventbus.EventBus

@SuppressLint("CheckResult")
class CacheDownloaderImpl(
    private val context: Context,
    private val cacheFolderName: String
) : CacheDownloader {
    /**
     * Holds every "profileId_mediaId" key ever queued; only clearAll empties it, so an item
     * dropped after failures is not queued again.
     */
    private val allItemsKeys: HashSet<String> = HashSet()
    /**
     * FIFO of pending items whose head is the one being worked on; the head is removed only on
     * success, after too many tries, or by clearAll.
     */
    private val downloadList: LinkedList<CachedMediaItem> = LinkedList()
    /**
     * Finished items keyed by their source URL, not by their id; getCachedItem looks items up by
     * this key.
     */
    private val cacheList: HashMap<String, CachedMediaItem> = HashMap()
    /**
     * Destination file of the latest startDownload; clearAll deletes it if it exists.
     */
    private var currentCacheFile: File? = null
    private var currentWorkDisposable: Disposable? = null
    /**
     * True while a download or the delayed registration of an existing file is pending, so
     * checkDownloadListStatus cannot start a second chain.
     */
    private var isDownloading = false

    companion object {
        const val MAX_TRY_TO_DOWNLOAD = 3
        /**
         * Cap on cacheList. Once it holds 12 items, startDownload and checkDownloadListStatus do
         * nothing until clearAll or clearCacheByProfileId removes entries.
         */
        const val CACHED_FILES_AMOUNT = 12
    }

    /**
     * Queues every profile first and then makes a single attempt to start the download chain.
     */
    override fun prepareCache(list: List<UserModel>) {
        for (i in list) {
            prepareProfileCache(i)
        }
        checkDownloadListStatus()
    }

    /**
     * Only URLs that CommunicateUtil.urlIsMp4 accepts are queued. For example, profile "42" with
     * media "7" gives key and file id "42_7".
     */
    override fun prepareProfileCache(profile: UserModel) {
        if (profile.media != null && profile.media!!.isNotEmpty()) {
            for (m in profile.media!!) {
                if (CommunicateUtil.urlIsMp4(m.url)) {
                    val key = profile.id + "_" + m.id
                    if (!allItemsKeys.contains(key)) {
                        val cmi = CachedMediaItem(key, m.url as String)
                        downloadList.add(cmi)
                        allItemsKeys.add(key)
                    }
                }
            }
        }
    }

    override fun checkDownloadListStatus() {
        // Does nothing while a chain is running, when the queue is empty, or when the cache is
        // full; the list is only logged when a download is about to start.
        if (!isDownloading && downloadList.size > 0 && cacheList.size < CACHED_FILES_AMOUNT) {
            Lgi.p("\'\'\' Download List")
            for (cmi in downloadList) {
                Lgi.p("id = " + cmi.id + ", url = " + cmi.url)
            }
            Lgi.p("\'\'\'")
            startDownload()
        }
    }

    override fun getCachedItem(url: String): CachedMediaItem? {
        // Returns null for a URL that is not yet downloaded or was cleared.
        val cmi = cacheList[url]
        Lgi.p("!!! cmi: id = ${cmi?.id}, url = ${cmi?.url}, isReady? ${cmi?.isReady}, path = ${cmi?.pathOnDisk}")
        return cmi
    }

    override fun clearCacheByProfileId(profileId: String) {
        // Subscribes on the main thread, so it changes cacheList on the same thread as the
        // download callbacks. Errors are only logged to Crashlytics.
        Observable
            .create(ObservableOnSubscribe<Boolean> { emitter ->
                try {
                    // Keys are collected first and removed after the loop, because removing from a
                    // HashMap while iterating it throws ConcurrentModificationException.
                    val toRemove: MutableList<String> = ArrayList()
                    for ((key, value) in cacheList) {
                        // Entries are matched by item id, which starts with profileId and "_".
                        // allItemsKeys is left untouched, so removed items are not
                        // queued again.
                        if (value.id.startsWith(profileId + "_")) {
                            val f = File(value.pathOnDisk)
                            if (f.exists()) {
                                f.delete()
                            }
                            toRemove.add(key)
                        }
                    }
                    for (key in toRemove) {
                        cacheList.remove(key)
                    }
                    emitter.onNext(true)
                } catch (e: Throwable) {
                    emitter.onError(e)
                }
            })
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: Boolean) {}
                override fun onError(e: Throwable) {
                    FirebaseCrashlytics.getInstance().log(
                        "error code: -, message: error when clearCacheByProfileId, exception = ${e.message}"
                    )
                }

                override fun onComplete() {}
            })
    }

    override fun clearAll() {
        for ((_, value) in cacheList) {
            val f = File(value.pathOnDisk)
            if (f.exists()) {
                f.delete()
            }
        }
        cacheList.clear()
        downloadList.clear()
        allItemsKeys.clear()
        isDownloading = false
        // Disposing the running download means its onNext and onError no longer reach this object,
        // so a cleared cache is not refilled by an in-flight item.
        if (currentWorkDisposable != null) {
            val d = currentWorkDisposable
            if (d != null && !d.isDisposed) {
                d.dispose()
                currentWorkDisposable = null
            }
        }
        if (currentCacheFile != null) {
            val cf = currentCacheFile
            if (cf?.exists() == true) {
                cf.delete()
                currentCacheFile = null
            }
        }
    }

    private fun startDownload() {
        // Each early return leaves isDownloading false and the queue intact, so the next
        // checkDownloadListStatus tries again.
        if (downloadList.size == 0 || cacheList.size >= CACHED_FILES_AMOUNT) return
        if (!LgiUtils.isOnline(context)) {
            Lgi.p(" !!! Offline !!!")
            return
        }
        // The head is only read here, not removed. After a failed download it stays first, so the
        // next call retries the same item.
        val cmi = downloadList.first
        cmi.addTry()
        // addTry runs before this check, so an item is dropped on the call where its count reaches
        // 3. That call downloads nothing and moves straight on to the next item.
        if (cmi.triesToFetch >= MAX_TRY_TO_DOWNLOAD) {
            downloadList.removeFirst()
            startDownload()
            return
        }
        val cacheDir = StorageUtils.getCacheFolder(context, cacheFolderName)
        // Named after the item id, for example "42_7.mp4", so a file left from an earlier run is
        // found again here.
        val dstFile = File(cacheDir, "${cmi.id}.mp4").also {
            currentCacheFile = it
        }
        // Already on disk: register it as cached without downloading again
        if (dstFile.exists()) {
            // Handler() binds to the calling thread's looper, and the 300 ms delay runs the
            // registration there, with isDownloading blocking other starts in the meantime.
            isDownloading = true
            Handler().postDelayed({
                isDownloading = false
                try {
                    // Wrapped in try because clearAll may have emptied the list during the delay,
                    // and removeFirst on an empty LinkedList throws NoSuchElementException.
                    downloadList.removeFirst()
                } catch (e: Throwable) {
                    Lgi.err(e)
                }
                cmi.isReady = true
                cmi.pathOnDisk = dstFile.absolutePath
                cacheList[cmi.url] = cmi
                cmi.videoParams = getVideoParams(dstFile)
                EventBus.getDefault().post(OnCachedItemReady(cmi))
                startDownload()
            }, 300)
            return
        }
        isDownloading = true
        Observable
            .create(ObservableOnSubscribe<CachedMediaItem> { emitter ->
                Lgi.p("start download: ${cmi.id} -> url = ${cmi.url}")
                // This runs on the io scheduler, and a failed download goes to onError unless
                // clearAll disposed the work.
                try {
                    NetUtils.downloadFile(dstFile, cmi.url)
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                    return@ObservableOnSubscribe
                }
                // Measured on the io thread before the main-thread callback; if VideoParams.get
                // throws, the value is null.
                cmi.videoParams = getVideoParams(dstFile)
                emitter.onNext(cmi)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CachedMediaItem> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so that clearAll can dispose the running download.
                    currentWorkDisposable = d
                }

                override fun onNext(t: CachedMediaItem) {
                    isDownloading = false
                    // The size check guards against a list that clearAll emptied in the meantime.
                    if (downloadList.size > 0) downloadList.removeFirst()
                    t.isReady = true
                    t.pathOnDisk = dstFile.absolutePath
                    cacheList[t.url] = t
                    EventBus.getDefault().post(OnCachedItemReady(t))
                    Lgi.p("File [${t.id}] downloaded and event sent!")
                    startDownload()
                }

                override fun onError(e: Throwable) {
                    // The failed item stays at the head, so this call retries it and adds a try
                    // each time until MAX_TRY_TO_DOWNLOAD drops it.
                    isDownloading = false
                    Lgi.err(e)
                    startDownload()
                }

                override fun onComplete() {}
            })
    }

    /**
     * Catches any Throwable from VideoParams.get, logs it and returns null instead.
     */
    private fun getVideoParams(videoFile: File): VideoParams? {
        var vp: VideoParams? = null
        try {
            vp = VideoParams.get(videoFile)
        } catch (e: Throwable) {
            Lgi.err(e)
        }
        return vp
    }

    /**
     * Converts the path to a File and delegates to the File overload.
     */
    private fun getVideoParams(path: String): VideoParams? {
        return getVideoParams(File(path))
    }
}
