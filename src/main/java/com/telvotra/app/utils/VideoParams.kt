package com.telvotra.app.utils

import android.media.MediaMetadataRetriever
import java.io.File

/**
 * Size, rotation and length of a video file. width and height are as stored; a rotation of 90 or
 * 270 means they are swapped on screen (isWrongRotation).
 */
class VideoParams(
    val width: Int,
    val height: Int,
    val rotation: Int,
    val durationInMilliseconds: Long
) {
    val isWrongRotation: Boolean
        get() = rotation == 90 || rotation == 270

    val isVertical: Boolean
        get() = if (isWrongRotation) width > height else height > width

    val isHorizontal: Boolean
        get() = if (isWrongRotation) height > width else width > height

    companion object {
        /**
         * Throws when the file can't be read as a video. A value the file lacks reads as 0.
         */
        @JvmStatic
        fun get(file: File): VideoParams {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(file.absolutePath)
                fun read(key: Int) = retriever.extractMetadata(key)?.toLongOrNull() ?: 0L
                return VideoParams(
                    read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt(),
                    read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt(),
                    read(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).toInt(),
                    read(MediaMetadataRetriever.METADATA_KEY_DURATION)
                )
            } finally {
                retriever.release()
            }
        }
    }
}
