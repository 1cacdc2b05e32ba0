package com.telvotra.app.domain.media

import android.content.Context

import com.daasuu.mp4compose.composer.Mp4Composer

class MediaInteractorImpl(private val context: Context): MediaInteractor {
    override fun trimVideo(
        srcFile: String,
        dstFile: String,
        startTrimMs: Long,
        endTrimMs: Long,
        onSuccess: (String) -> Unit,
        onProgress: (Double) -> Unit,
        onFail: (Throwable) -> Unit
    ) {
        // Trims srcFile to the range between startTrimMs and endTrimMs and writes the result to
        // dstFile. Outcomes reach the caller only through the listener below.
        Mp4Composer(srcFile, dstFile)
                .trim(startTrimMs, endTrimMs)
                .listener(object : Mp4Composer.Listener {
                    override fun onProgress(progress: Double) {
                        onProgress(progress)
                    }
                    override fun onCompleted() {
                        // Hands back the destination path so the caller can locate the trimmed
                        // file.
                        onSuccess(dstFile)
                    }
                    override fun onCanceled() {
                    }
                    override fun onFailed(exception: Exception) {
                        onFail(exception)
                    }
                }).start()
    }
}
