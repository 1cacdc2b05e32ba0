/*
 * Shows a full-screen dialog whose close and upgrade buttons each run a caller callback at most
 * once and then dismiss, and whose terms and privacy buttons open TermsAndPrivacyActivity. The
 * companion show stores both callbacks before showing the dialog, and onStart sizes the window
 * once it exists.
 */
package com.telvotra.app.ui.common.dialogs

import android.os.Handler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.telvotra.app.R
import com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyActivity
import org.jetbrains.anko.startActivity

class GetVerifiedDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the full-screen theme is set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_get_verified_full_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.rel_btn_close).setOnClickListener {
            // Nulling after the first run stops a second tap before dismissal from repeating it;
            // only this button runs onDismiss.
            if (onDismiss != null) {
                onDismiss?.invoke()
                onDismiss = null
            }
            dismiss()
        }


        requireView().findViewById<Button>(R.id.btn_upgrade).setOnClickListener {
            // Upgrade dismisses without running onDismiss.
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
     * Shared by the terms and privacy buttons, so opening either one blocks both until the reset.
     */
    var doubleCheck = false

    // Blocks repeated starts for two seconds after a successful one
    private fun canItStart(): Boolean {
        // A tap at 0 s starts the activity and sets the flag, a tap at 1.5 s returns false, and
        // the reset posted for 2 s lets a tap at 2.1 s start again.
        if (!doubleCheck) {
            doubleCheck = true
            Handler().postDelayed({ doubleCheck = false }, 2000)
            return true
        }
        return false
    }


    override fun onStart() {
        super.onStart()
        // The window exists by onStart; MATCH_PARENT on both sides makes it fill the screen.
        this.dialog?.apply {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setWindowAnimations(R.style.AppTheme_Slide)
        }
    }


    /**
     * Set only by show and not saved, so an instance the system recreates has both null, and its
     * buttons only dismiss.
     */
    var onUpgrade: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    override fun onDestroy() {
        // Releases the caller's lambdas when the fragment is destroyed.
        onUpgrade = null
        onDismiss = null
        super.onDestroy()
    }

    companion object {
        fun show(
            fm: FragmentManager,
            onUpgrade: () -> Unit,
            onDismiss: () -> Unit,
        ): GetVerifiedDialogFragment {
            return GetVerifiedDialogFragment().apply {
                this.onUpgrade = onUpgrade
                this.onDismiss = onDismiss
            }.also { it.show(fm, GetVerifiedDialogFragment::class.java.simpleName) }
        }
    }

}
