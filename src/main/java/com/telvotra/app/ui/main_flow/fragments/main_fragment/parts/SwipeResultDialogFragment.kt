/*
 * Shows a one-off message dialog whose title, body, button labels and checkbox visibility are
 * passed as fragment arguments. newInstance packs the values into a Bundle, and onViewCreated
 * reads them back, so the texts survive the fragment being recreated from its arguments. Each
 * button only dismisses the dialog.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment.parts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.telvotra.app.R
import com.telvotra.app.ui.common.views.seattle_checkbox.SeattleCheckbox
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible

class SwipeResultDialogFragment : DialogFragment() {


    /**
     * Argument keys carry the full class name as a prefix so they stay distinct from keys that
     * other code might put in a Bundle.
     */
    companion object {
        const val ARG_TITLE = "com.telvotra.app.ui.main_flow.fragments.main_fragment.parts.SwipeResultDialogFragment.ARG_TITLE"
        const val ARG_BODY = "com.telvotra.app.ui.main_flow.fragments.main_fragment.parts.SwipeResultDialogFragment.ARG_BODY"
        const val ARG_CANCEL_TEXT = "com.telvotra.app.ui.main_flow.fragments.main_fragment.parts.SwipeResultDialogFragment.ARG_CANCEL_TEXT"
        const val ARG_OK_TEXT = "com.telvotra.app.ui.main_flow.fragments.main_fragment.parts.SwipeResultDialogFragment.ARG_OK_TEXT"
        const val ARG_WITH_CHECKBOX = "com.telvotra.app.ui.main_flow.fragments.main_fragment.parts.SwipeResultDialogFragment.ARG_WITH_CHECKBOX"

        /**
         * cancelText defaults to null, which later hides the cancel button. okText defaults to the
         * localized R.string.str_ok read from the given context, and the context is used only for
         * that default.
         */
        fun newInstance(
            context: Context,
            title: String,
            body: String,
            cancelText: String? = null,
            okText: String = context.getString(R.string.str_ok),
            withCheckbox: Boolean = false
        ): SwipeResultDialogFragment {
            val fragment = SwipeResultDialogFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_BODY, body)
            args.putString(ARG_CANCEL_TEXT, cancelText)
            args.putString(ARG_OK_TEXT, okText)
            args.putBoolean(ARG_WITH_CHECKBOX, withCheckbox)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These start with defaults, but onViewCreated overwrites them from the arguments before any
     * view reads them.
     */
    private var withCheckbox = false
    private var title: String? = ""
    private var body: String? = ""
    private var cancelText: String? = ""
    private var okText: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_alert_error, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title = arguments?.getString(ARG_TITLE)
        body = arguments?.getString(ARG_BODY)
        cancelText = arguments?.getString(ARG_CANCEL_TEXT)
        okText = arguments?.getString(ARG_OK_TEXT)
        // getBoolean already returns false for a missing key, and the elvis covers the case where
        // arguments itself is null.
        withCheckbox = arguments?.getBoolean(ARG_WITH_CHECKBOX) ?: false

        if(!withCheckbox)
            requireView().findViewById<SeattleCheckbox>(R.id.sc_dialog_checkbox).gone()
        else
            requireView().findViewById<SeattleCheckbox>(R.id.sc_dialog_checkbox).visible()

        // A length is never negative, so the button shows cancelText whenever it is non-null, even
        // when it is an empty string. Only null, the newInstance default, hides the button.
        if (cancelText != null && (cancelText?.length ?: 0) >= 0) {
            requireView().findViewById<Button>(R.id.btnCancel).text = cancelText
            requireView().findViewById<Button>(R.id.btnCancel).visible()
        } else {
            requireView().findViewById<Button>(R.id.btnCancel).gone()
        }
        // newInstance always stores a non-null okText, so the send button is visible whenever the
        // fragment was built through it.
        if (okText != null && (okText?.length ?: 0) >= 0) {
            requireView().findViewById<Button>(R.id.btnSend).text = okText
            requireView().findViewById<Button>(R.id.btnSend).visible()
        } else {
            requireView().findViewById<Button>(R.id.btnSend).gone()
        }

        // A null title or body leaves the TextView empty.
        requireView().findViewById<TextView>(R.id.tv_title).text = title
        requireView().findViewById<TextView>(R.id.tv_body).text = body

        // Both buttons simply close the dialog.
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<Button>(R.id.btnSend).setOnClickListener {
            dismiss()
        }
    }

}
