/*
 * Gives main-page presenters a shared "top spot" flow. A match-style dialog is built from the
 * stored profile, and its comment action opens a bottom sheet whose choices pass the comment text
 * to the MainFragment presenter. setCurrentProfile must run before onClickTopSpot, because with no
 * profile the click does nothing. Each bottom-sheet action looks up MainFragment by tag at click
 * time and acts only if it is found. The free-message action also first removes
 * ProfileInfoFragment from the back stack when it is present.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telvotra.app.R
import com.telvotra.app.base.BaseFragmentActivity
import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.views.SelectableDialogItem
import com.telvotra.app.ui.main_flow.MainActivity
import com.telvotra.app.ui.main_flow.fragments.main_fragment.MainFragment
import com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment

abstract class BasePagePresenter<T : BaseContract.FragmentView>(context: Context) : BaseMvpPresenter<T>(context), TopSpotPresenterAbility {
    /**
     * Written only by setCurrentProfile and read by onClickTopSpot, where null turns the click
     * into a no-op.
     */
    private var currentProfile: UserModel? = null

    fun setCurrentProfile(userModel: UserModel?) {
        currentProfile = userModel
    }

    override fun onClickTopSpot() {
        val activity = view?.activity
        if (activity != null) {
            currentProfile?.let { profileModel ->
                val artwork:String = profileModel.primaryMedia?.url ?: ""
                val title:String = activity.getString(R.string.str_top_spot_title, profileModel.name ?: "")
                val body = getString(R.string.str_top_spot_body)
                // The first callback only closes the dialog. The second receives the entered
                // comment, closes the dialog, hides the keyboard and opens the bottom sheet with
                // that comment.
                DialogBox.showMatchDialog(activity, artwork, title, body, null, null,
                    { dialog: Dialog ->
                        dialog.dismiss()
                    }, { dialog: Dialog,commentButton: String  ->
                        dialog.dismiss()
                        // A failure while hiding the keyboard is logged and swallowed, so the
                        // bottom sheet still opens.
                        try {
                            LgiUtils.hideKeyboard(activity)
                        } catch (e: Throwable) {
                            Lgi.err(e)
                        }
                        showBottomDialog(commentButton)
                    })
            }
        }
    }

    /**
     * Returns true only when the hosting activity is a MainActivity, and false when there is no
     * view.
     */
    override fun isNeedToShowTopSpot(): Boolean {
        return view?.activity is MainActivity
    }

    private fun showBottomDialog(commentBody:String) {
        val activity = view?.activity ?: return
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(R.layout.dialog_bottom_top_spot)
        // Setting FLAG_NOT_FOCUSABLE keeps the sheet's window from taking input focus.
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // If the Material sheet container is found as a FrameLayout, it is forced to
        // STATE_EXPANDED so the whole content shows at once. Otherwise the default sheet state is
        // kept.
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        val sdi_cancel = dialog.findViewById<SelectableDialogItem>(R.id.sdi_cancel)
        val sdi_free_message = dialog.findViewById<SelectableDialogItem>(R.id.sdi_free_message)
        val sdi_top_spot = dialog.findViewById<SelectableDialogItem>(R.id.sdi_top_spot)

        // All three items start unselected each time the sheet is built.
        sdi_cancel?.setItemSelected(false)
        sdi_free_message?.setItemSelected(false)
        sdi_top_spot?.setItemSelected(false)

        dialog.findViewById<SelectableDialogItem>(R.id.sdi_cancel)?.setOnClickListener {
            dialog.dismiss()
        }
        val topSpotFreeMessage = dialog.findViewById<SelectableDialogItem>(R.id.sdi_top_spot)
        // The dialog is dismissed first, then the activity is read again because the view may have
        // gone by click time. The comment is sent to onTopSpot.
        topSpotFreeMessage?.setOnClickListener {
            dialog.dismiss()
            val activity = view?.activity ?: return@setOnClickListener
            val mainFragment = activity.supportFragmentManager
                .findFragmentByTag(MainFragment.tag())
            Lgi.p("mainFragment = $mainFragment")
            if (mainFragment != null && mainFragment is MainFragment) {
                mainFragment.presenter.onTopSpot(commentBody)
            }
        }

        dialog.findViewById<SelectableDialogItem>(R.id.sdi_free_message)?.setOnClickListener {
            dialog.dismiss()
            val activity = view?.activity ?: return@setOnClickListener

            val mainFragment = activity.supportFragmentManager
                .findFragmentByTag(MainFragment.tag())
            Lgi.p("mainFragment = $mainFragment")

            // Unlike the top-spot action, this path removes the profile info page before passing
            // the comment to onSwipeRight.
            removeInfoPageIfNeed()

            if (mainFragment != null && mainFragment is MainFragment) {
                mainFragment.presenter.onSwipeRight(commentBody)
            }
        }

        dialog.show()
    }

    /**
     * Uses the simple class name as the tag. Removal happens only when the activity is a
     * BaseFragmentActivity and that fragment is found; otherwise the call does nothing.
     */
    fun removeInfoPageIfNeed() {
        (view?.activity as? BaseFragmentActivity)?.let { activity ->
            activity.getFragmentByTag(ProfileInfoFragment::class.java.simpleName)?.let {
                activity.removeFromBackStack(ProfileInfoFragment::class.java.simpleName)
            }
        }
    }

}
