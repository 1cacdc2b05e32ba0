/*
 * Checks a chosen file against a 20,000,000-byte size limit before an upload may continue. An
 * oversized file is deleted and an error is shown on the fragment view; otherwise onOk runs.
 */
package com.telvotra.app.ui.common.abilities

import android.content.Context
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.utils.unexpectedError
import java.io.File

class UploadFileValidation {

	fun validate(
		context: Context,
		view: BaseContract.FragmentView,
		file: File,
		onOk: () -> Unit
	) {
		try {
			// java.io.File.length() returns 0 for a missing file, so a missing file passes this
			// check and reaches onOk.
			if (file.length() > MAX_FILE_SIZE) {
				// Delete that file totally!
				if (file.exists()) file.delete()
				// The float division shows the limit in megabytes: 20000000 / 1000000f is 20.0, so
				// the message ends with "20.0 mb.".
				val androidMessage = context.getString(R.string.str_file_error2) + ". " + context.getString(R.string.str_file_size_error) + " " + MAX_FILE_SIZE / 1000000f + " mb."
				val title = context.getString(R.string.str_validation_error)
				view.showError(title, androidMessage)
				return
			}
		} catch (t: Throwable) {
			Lgi.err(t)
			view.showError("Error 195", context.unexpectedError())
			return
		}
		onOk.invoke()
	}

	private companion object {
		const val MAX_FILE_SIZE = 20000000L
	}
}
