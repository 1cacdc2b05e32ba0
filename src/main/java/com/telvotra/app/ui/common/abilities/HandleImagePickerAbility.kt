/*
 * Sorts a file picked by the user into image, short video, long video or unsupported, and reports
 * the result through one of four callbacks. The Intent overload takes the first image from an
 * ImagePicker result and passes it on to the File overload. isFileValidFormat and getErrorMessage
 * check a file's name against the supportFormats list and describe a rejected file.
 */
package com.telvotra.app.ui.common.abilities

import android.content.Context
import android.content.Intent
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.model.Image
import com.telvotra.app.R
import com.telvotra.app.utils.FileUtils
import com.telvotra.app.utils.StorageUtils
import com.telvotra.app.utils.VideoParams
import java.io.File
import java.util.Locale

class HandleImagePickerAbility {
    /**
     * Extensions accepted by isFileValidFormat and listed by printFormats.
     */
    private val supportFormats = arrayOf("mp4", "jpg", "jpeg", "png")

    fun handle(context: Context, data: Intent, onImage: (file: File) -> Unit, onVideoNeedCrop: (file: File) -> Unit, onVideoValid: (file: File) -> Unit, onError: (error: Throwable) -> Unit) {
        // If the picker result holds no image, onError gets str_file_error and no other callback
        // runs.
        ImagePicker.getFirstImageOrNull(data)?.run {
            val file = File(path)
            handle(context, file, false, onImage, onVideoNeedCrop, onVideoValid, onError)
        } ?: run {
            onError.invoke(Exception(
                context.getString(R.string.str_file_error)))
        }
    }

    /**
     * Puts ", " after every entry except the last, giving "mp4, jpg, jpeg, png".
     */
    private fun printFormats(): String {
        var builder = StringBuilder("")
        supportFormats.forEachIndexed { i, s ->
            if (i < supportFormats.size - 1) {
                builder.append("$s, ")
            } else {
                builder.append(s)
            }
        }
        return builder.toString()
    }

    fun isFileValidFormat(fileMetaData: StorageUtils.FileMetaData?): Boolean {
        // The extension is the lowercased text after the last dot, so "Clip.MP4" gives "mp4" and
        // true; a name without a dot is tested whole, and a null or empty name gives false.
        fileMetaData?.name?.run { if (this.isNotEmpty()) {
            val type = this.toLowerCase(Locale.getDefault())
            val split = type.split(".")
            split[split.size-1].run { return supportFormats.contains(this) }
        } }
        return false
    }

    /**
     * A null name makes the !! throw, and the catch then returns only str_file_error2.
     */
    fun getErrorMessage(context: Context, fileMetaData: StorageUtils.FileMetaData): String =
        try {
            "${fileMetaData.name!!}" + " - " + context.getString(R.string.str_file_error2)+
                ". "+context.getString(R.string.str_file_format_error2) + " " + printFormats()
        } catch (throwable: Throwable) {
            context.getString(R.string.str_file_error2)
        }

    fun handle(context: Context, file: File, isSAF: Boolean, onImage: (file: File) -> Unit, onVideoNeedCrop: (file: File) -> Unit, onVideoValid: (file: File) -> Unit, onError: (error: Throwable) -> Unit) {
        // The extension is taken from the lowercased absolute path, so upper-case extensions match
        // too.
        val path = FileUtils.parsePath(file.absolutePath.toLowerCase(Locale.getDefault()))
        if (listOf("jpg", "jpeg", "png").contains(path.ext)) {
            onImage.invoke(file)
        } else {
            val vp = VideoParams.get(file)
            if (path.ext == "mp4") {
                // Videos longer than 10 seconds have to be cropped
                if (vp.durationInMilliseconds*1f/1000f > 10) {
                    onVideoNeedCrop.invoke(file)
                } else {
                    onVideoValid.invoke(file)
                }
            } else {
                onError.invoke(Exception(context.getString(R.string.str_file_error)))
            }
        }
    }
}
