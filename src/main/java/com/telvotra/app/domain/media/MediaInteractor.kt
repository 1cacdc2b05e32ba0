package com.telvotra.app.domain.media

interface MediaInteractor {
    /**
     * Writes the part of srcFile between startTrimMs and endTrimMs to dstFile. The callbacks may
     * come on a worker thread.
     */
    fun trimVideo(
        srcFile: String,
        dstFile: String,
        startTrimMs: Long,
        endTrimMs: Long,
        onSuccess: (String) -> Unit,
        onProgress: (Double) -> Unit,
        onError: (Throwable) -> Unit
    )
}
