package com.telvotra.app.utils.view

import java.io.File
import java.io.FileFilter

/**
 * Accepts a path whose extension is a picture format; the file need not exist (urls are checked
 * this way too).
 */
class ImageFileFilter : FileFilter {

    override fun accept(file: File): Boolean =
        file.extension.lowercase() in listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
}
