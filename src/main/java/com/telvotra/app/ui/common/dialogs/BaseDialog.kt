package com.telvotra.app.ui.common.dialogs

import android.app.Dialog
import android.content.Context

import com.telvotra.app.ui.common.DialogBox

/**
 * Base of the app's custom alert dialogs: builds the plain untitled dialog they fill.
 */
abstract class BaseDialog {
    fun getDialog(context: Context, layout: Int): Dialog = DialogBox.getDialog(context, layout)
}
