package com.telvotra.app.domain.media

interface MediaInteractor {
    /**
     * Writes the part of srcFile between startTrimMs and entTrimMs to dstFile. The callbacks may
     * come on a worker thread.
     */
    fun trimVideo(
        srcFile: String,
        dstFile: String,
        startTrimMs: Long,
        entTrimMs: Long,
        onSuccess: (String) -> Unit,
        onProgress: (Double) -> Unit,
        onError: (Throwable) -> Unit
    )
}
