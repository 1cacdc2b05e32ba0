package com.telvotra.app.domain.registration

import java.io.File

/**
 * The user's files: upload, use as profile media, delete; and the removal of the account.
 */
interface Registration {
    fun uploadMedia(token: String?, file: File, fileType: String, onSuccess: (fileId: String) -> Unit, onFail: (error: Throwable) -> Unit)
    fun setFileLikeMedia(token: String?, fileId: String?, position: Int?, onSuccess: () -> Unit, onFail: (error: Throwable) -> Unit)
    fun deleteFileLikeMedia(token: String?, fileId: String?, onSuccess: () -> Unit, onFail: (error: Throwable) -> Unit)
    fun removeAccount(token: String?, onSuccess: () -> Unit, onFail: (error: Throwable) -> Unit)
}
