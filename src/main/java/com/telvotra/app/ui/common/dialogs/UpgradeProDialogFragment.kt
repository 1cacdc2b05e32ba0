/*
 * Shows a full-screen upgrade dialog whose upgrade button text and free-trial label depend on
 * isUsedTrial, and whose close and upgrade buttons each run a caller callback at most once before
 * dismissing. Terms and privacy buttons open TermsAndPrivacyActivity behind one shared
 * three-second lock. The companion show sets all four fields before showing, and onStart sizes the
 * window and can make it unfocusable.
 */
package com.telvotra.app.ui.common.dialogs

import android.os.Handler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.telvotra.app.R
import com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyActivity
import com.telvotra.app.utils.invisible
import com.telvotra.app.utils.visible
import org.jetbrains.anko.startActivity

class UpgradeProDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_full_screen_upgrade_pro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When true, the button shows str_upgrade and the free-trial label is hidden; when false,
        // the button offers str_free_trial and the label is shown.
        if (isUsedTrial) {
            requireView().findViewById<Button>(R.id.btn_upgrade).text = getString(R.string.str_upgrade)
            requireView().findViewById<AppCompatTextView>(R.id.tv_free_trial_label).invisible()
        } else {
            requireView().findViewById<Button>(R.id.btn_upgrade).text = getString(R.string.str_free_trial)
            requireView().findViewById<AppCompatTextView>(R.id.tv_free_trial_label).visible()
        }

        requireView().findViewById<RelativeLayout>(R.id.rel_btn_close).setOnClickListener {
            // Nulled after the first run so a repeat tap cannot invoke it twice; dismissing
            // through upgrade never runs onDismiss.
            if (onDismiss != null) {
                onDismiss?.invoke()
                onDismiss = null
            }
            dismiss()
        }


        requireView().findViewById<Button>(R.id.btn_upgrade).setOnClickListener {
            if (onUpgrade != null) {
                onUpgrade?.invoke()
                onUpgrade = null
            }
            dismiss()
        }

        // Content type 100 opens the terms, 200 the privacy policy
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_terms).setOnClickListener {
            if (canItStart()) {
                requireActivity().startActivity<TermsAndPrivacyActivity>(
                    "com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyActivity.ARG_CONTENT_TYPE" to 100
                )
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rel_btn_privacy).setOnClickListener {
            if (canItStart()) {
                requireActivity().startActivity<TermsAndPrivacyActivity>(
                    "com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyActivity.ARG_CONTENT_TYPE" to 200
                )
            }
        }
    }

    /**
     * One flag guards both the terms and privacy buttons, so opening either one blocks both until
     * the reset.
     */
    var doubleCheck = false

    // Blocks repeated starts for three seconds after a successful one
    private fun canItStart(): Boolean {
        // A tap at 0 s starts the activity and sets the flag, a tap at 2.5 s returns false, and
        // the reset posted for 3 s lets a tap at 3.1 s start again.
        if (!doubleCheck) {
            doubleCheck = true
            Handler().postDelayed({ doubleCheck = false }, 3000)
            return true
        }
        return false
    }


    override fun onStart() {
        super.onStart()
        this.dialog?.apply {
            // With isFullScreen true, the dialog window never takes key input focus; the layout
            // and animation below apply in both cases.
            if (isFullScreen) {
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
            }
            // Set in onStart, once the window exists, so the dialog fills the screen.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setWindowAnimations(R.style.AppTheme_Slide)
        }
    }

    /**
     * Set only through show and not saved, so an instance the system recreates falls back to false
     * and null: trial wording, a focusable window, and buttons that only dismiss.
     */
    var isUsedTrial = false
    var isFullScreen = false
    var onUpgrade: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    override fun onDestroy() {
        // Drops the caller's lambdas so the destroyed fragment stops referencing them.
        onUpgrade = null
        onDismiss = null
        super.onDestroy()
    }

    companion object {
        fun show(
            fm: FragmentManager,
            isUsedTrial: Boolean,
            isFullScreen: Boolean,
            onUpgrade: () -> Unit,
            onDismiss: () -> Unit
        ): UpgradeProDialogFragment {
            // Fields are assigned before show queues the transaction, so onViewCreated and onStart
            // see them; the tag is the class simple name.
            return UpgradeProDialogFragment().apply {
                this.isUsedTrial = isUsedTrial
                this.onUpgrade = onUpgrade
                this.onDismiss = onDismiss
                this.isFullScreen = isFullScreen
            }.also { it.show(fm, UpgradeProDialogFragment::class.java.simpleName) }
        }
    }
}
