/*
 * Builds and shows the app's modal and bottom-sheet dialogs, each inflated from a fixed layout,
 * and routes button taps to caller-supplied lambdas. Most centered dialogs come from getDialog,
 * which strips the title and window background; each show method then fills texts, wires listeners
 * and calls show() itself, while getProgressDialog returns an unshown dialog. Several methods open
 * the window as not focusable, show it, copy the activity's systemUiVisibility onto the dialog
 * decor view, and only then clear the flag. Callbacks always run before dismiss() where a method
 * dismisses; the match dialogs leave dismissing to the caller through the Dialog they pass back.
 */
package com.telvotra.app.ui.common

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.github.torindev.lgi_android.Lgi
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.telvotra.app.R
import com.telvotra.app.ui.common.views.custom_radio_buttons.CustomRadioAdapter
import com.telvotra.app.ui.common.views.custom_radio_buttons.CustomRadioItem
import com.telvotra.app.ui.common.views.seattle_checkbox.SeattleCheckbox
import com.telvotra.app.utils.GlideCallback
import com.telvotra.app.utils.ViewUtil
import com.telvotra.app.utils.addWatcher
import com.telvotra.app.utils.glide
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.handle
import com.telvotra.app.utils.invisible
import com.telvotra.app.utils.visible
import com.transitionseverywhere.TransitionManager

/**
 * Stateless singleton: every call builds a new Dialog, and nothing is shared between calls except
 * the lambdas each dialog captures.
 */
object DialogBox {


    /**
     * Returns the progress dialog without showing it, so the caller owns show() and dismiss(); it
     * cannot be dismissed by back press or an outside tap.
     */
    fun getProgressDialog(
        activity: Context, isFullScreen: Boolean): Dialog {
        val dialog = DialogBox.getDialog(
            activity,
            R.layout.dialog_progress_infinity
        )
        dialog.window?.decorView
        // Only the dialog's own decor view gets the fullscreen flag; the activity window is left
        // untouched.
        if (isFullScreen) dialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        return dialog
    }

    /**
     * Generic two-button alert that is already showing when returned. Either button runs its
     * lambda, then the checkbox callback, then dismisses, so the returned Dialog is mainly for
     * dismissing from outside.
     */
    fun showErrorDialog(
        activity: Context,
        title: String?,
        body: String,
        cancelBtnText: String?,
        okBtnText: String?,
        onCancel: () -> Unit,
        onOk: () -> Unit,
        isFullScreen: Boolean = false,
        isVerticalButtons: Boolean = false,
        isCancelable: Boolean = false,
        withCheckbox: Boolean = false,
        checkboxCallback: ((Boolean) -> Unit)? = null): Dialog {

        // The vertical-buttons variant must contain the same view IDs, since every lookup below is
        // shared by both layouts.
        val dialog = getDialog(
            activity,
            if (!isVerticalButtons)
                R.layout.dialog_alert_error
            else
                R.layout.dialog_alert_error_vert_btn)
        dialog.setCancelable(isCancelable)
        if (!withCheckbox) dialog.findViewById<SeattleCheckbox>(R.id.sc_dialog_checkbox)
                .gone() else {
            dialog.findViewById<SeattleCheckbox>(R.id.sc_dialog_checkbox).visible()
        }
        // Here the not-focusable flag is set and never cleared, so this dialog window does not
        // take input focus while it is shown.
        if (isFullScreen)
            dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        // A null or empty label hides the button entirely; for example cancelBtnText = "" leaves
        // only the OK button visible.
        if (cancelBtnText?.isNotEmpty() == true) {
            dialog.findViewById<Button>(R.id.btnCancel).text = cancelBtnText
            dialog.findViewById<Button>(R.id.btnCancel).visible()
        } else {
            dialog.findViewById<Button>(R.id.btnCancel).gone()
        }

        if (okBtnText?.isNotEmpty() == true) {
            dialog.findViewById<Button>(R.id.btnSend).text = okBtnText
            dialog.findViewById<Button>(R.id.btnSend).visible()
        } else {
            dialog.findViewById<Button>(R.id.btnSend).gone()
        }


        // Only null hides the title; an empty string keeps an empty but visible title view.
        if (title == null) {
            dialog.findViewById<TextView>(R.id.tv_title).gone()
        } else {
            dialog.findViewById<TextView>(R.id.tv_title).visible()
            dialog.findViewById<TextView>(R.id.tv_title).text = title
        }
        dialog.findViewById<TextView>(R.id.tv_body).text = body


        dialog.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            onCancel()
            // The checkbox state is reported only when the checkbox was shown and a callback was
            // given, and always after onCancel or onOk has run.
            if (withCheckbox && checkboxCallback != null)
                checkboxCallback.invoke(dialog.findViewById<SeattleCheckbox>(R.id.sc_dialog_checkbox).isChecked)
            dialog.dismiss()
        }

        dialog.findViewById<Button>(R.id.btnSend).setOnClickListener {
            onOk()
            if (withCheckbox && checkboxCallback != null)
                checkboxCallback.invoke(dialog.findViewById<SeattleCheckbox>(R.id.sc_dialog_checkbox).isChecked)
            dialog.dismiss()
        }

        dialog.show()

        return dialog
    }

    /**
     * Match dialog without a message field. Neither button dismisses the dialog; each lambda gets
     * the Dialog and must close it itself.
     */
    fun showMatchDialogShort(
        activity: Activity,
        imageUrl: String,
        title: String,
        body: String,
        onKeepSwiping: (Dialog) -> Unit,
        onChat: (Dialog) -> Unit) {
        val dialog = getDialog(activity, R.layout.dialog_alert_match_short)
        dialog.setCancelable(false)
        // The listener switches the avatar container to invisible() on a load failure and
        // visible() on success, so a broken image URL leaves no empty ring.
        Glide.with(dialog.context)
            .load(imageUrl)
            .listener(GlideCallback(
                300,
                object : GlideCallback.Callback {
                    override fun onFailure(message: String?) {
                        dialog.findViewById<RelativeLayout>(R.id.rel_ava_owner).invisible()
                    }

                    override fun onSuccess(dataSource: String) {
                        dialog.findViewById<RelativeLayout>(R.id.rel_ava_owner).visible()
                    }
                }))
            .apply(RequestOptions.circleCropTransform())
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(dialog.findViewById<AppCompatImageView>(R.id.iv_ava))

        dialog.findViewById<TextView>(R.id.tv_title).text = title
        dialog.findViewById<TextView>(R.id.tv_body).text = body

        dialog.findViewById<AppCompatButton>(R.id.btn_keep_swiping).setOnClickListener {
            onKeepSwiping(dialog)
        }
        dialog.findViewById<AppCompatButton>(R.id.btn_chat).setOnClickListener {
            onChat(dialog)
        }

        // Shown not focusable so the activity's system UI flags can be copied before focus is taken
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog.show()
        dialog.window?.decorView?.systemUiVisibility =
            activity.window.decorView.systemUiVisibility
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * Match dialog with a message box: Send passes the typed text to onSend only when it is valid,
     * and Cancel calls onUnmatch. As in the short variant, nothing here dismisses the dialog.
     */
    fun showMatchDialog(
        activity: Activity,
        imageUrl: String,
        title: String,
        body: String,
        cancelBtnText: String? = "Cancel",
        okBtnText: String? = "Send",
        onUnmatch: (Dialog) -> Unit,
        onSend: (Dialog, String) -> Unit) {

        val dialog = getDialog(activity, R.layout.dialog_alert_match)
        dialog.setCancelable(false)
        Glide.with(dialog.context)
            .load(imageUrl)
            .listener(GlideCallback(
                300,
                object : GlideCallback.Callback {
                    override fun onFailure(message: String?) {
                        dialog.findViewById<RelativeLayout>(R.id.rel_ava_owner).invisible()
                    }

                    override fun onSuccess(dataSource: String) {
                        dialog.findViewById<RelativeLayout>(R.id.rel_ava_owner).visible()
                    }
                }))
            .apply(RequestOptions.circleCropTransform())
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(dialog.findViewById<AppCompatImageView>(R.id.iv_ava))

        // Captured by the text-change, IME-done and Send handlers below, so all three share one
        // validity flag for this dialog.
        var isMessageValid = false
        // Tapping the background hides the soft keyboard for whichever view has focus. Any
        // failure, such as a missing input service, is only logged so the tap never crashes the
        // dialog.
        dialog.findViewById<RelativeLayout>(R.id.rel_all_match_dialog).setOnClickListener {
            try {
                val imm =
                    dialog.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val view = dialog.currentFocus
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            } catch (e: Throwable) {
                Lgi.err(e)
            }
        }

        // Validity means at least two characters: "h" is invalid and "hi" is valid. The Send label
        // turns accent-coloured when valid and dark grey otherwise, and the IME done action sends
        // only while valid.
        dialog.findViewById<TextInputEditText>(R.id.et_message)
            .handle(onActionDone = {
                if (isMessageValid) onSend(dialog, dialog.findViewById<TextInputEditText>(R.id.et_message).text.toString())
            }, onTextChange = { isMessageValid = it.isNotEmpty() && it.length >= 2
                if (isMessageValid) {
                    dialog.findViewById<Button>(R.id.btnSend)
                        .setTextColor(activity.resources.getColor(R.color.colorAccent))
                } else {
                    dialog.findViewById<Button>(R.id.btnSend)
                        .setTextColor(activity.resources.getColor(R.color.textDarkGrey))
                }
            })

        if (cancelBtnText?.isNotEmpty() == true) {
            dialog.findViewById<Button>(R.id.btnCancel).text = cancelBtnText
            dialog.findViewById<Button>(R.id.btnCancel).visible()
        } else {
            dialog.findViewById<Button>(R.id.btnCancel).gone()
        }

        if (okBtnText?.isNotEmpty() == true) {
            dialog.findViewById<Button>(R.id.btnSend).text = okBtnText
            dialog.findViewById<Button>(R.id.btnSend).visible()
        } else {
            dialog.findViewById<Button>(R.id.btnSend).gone()
        }

        dialog.findViewById<TextView>(R.id.tv_title).text = title
        dialog.findViewById<TextView>(R.id.tv_body).text = body
        dialog.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            onUnmatch(dialog)
        }

        // Sets the starting Send colour; before any text change the flag is still false, so Send
        // starts grey.
        if (isMessageValid) {
            dialog.findViewById<Button>(R.id.btnSend).setTextColor(activity.resources.getColor(R.color.colorAccent))
        } else {
            dialog.findViewById<Button>(R.id.btnSend).setTextColor(activity.resources.getColor(R.color.textDarkGrey))
        }
        // A tap while the text is invalid does nothing: no callback and no dismiss.
        dialog.findViewById<Button>(R.id.btnSend).setOnClickListener {
            if (isMessageValid) {
                onSend(dialog, dialog.findViewById<TextInputEditText>(R.id.et_message).text.toString())
            }
        }

        // Same not-focusable show sequence as showMatchDialogShort. Clearing the flag at the end
        // lets the message field take focus and the keyboard.
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog.show()
        dialog.window?.decorView?.systemUiVisibility =
            activity.window.decorView.systemUiVisibility
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * Destructive confirmation: OK fires only when the field matches the R.string.str_remove text,
     * ignoring case. Any other input leaves the dialog open and silent.
     */
    fun showRemoveAccountDialog(activity: Context,
                                onCancel: () -> Unit,
                                onOk: () -> Unit) {
        val dialog = getDialog(activity, R.layout.dialog_alert_remove_accaunt)
        // Checks any text the layout already holds, so the Send colour is right before the first
        // keystroke.
        if (dialog.findViewById<TextInputEditText>(R.id.et_remove).text.toString().equals(activity.getString(R.string.str_remove), true)) {
            dialog.findViewById<Button>(R.id.btnSend).setTextColor(activity.resources.getColor(R.color.colorAccent))
        } else {
            dialog.findViewById<Button>(R.id.btnSend).setTextColor(activity.resources.getColor(R.color.colorTextRemove))
        }

        // Recolours Send on each change using the same case-insensitive match that the Send
        // handler checks.
        dialog.findViewById<TextInputEditText>(R.id.et_remove).addWatcher {
            if (it.equals(activity.getString(R.string.str_remove), true)) {
                dialog.findViewById<Button>(R.id.btnSend).setTextColor(activity.resources.getColor(R.color.colorAccent))
            } else {
                dialog.findViewById<Button>(R.id.btnSend).setTextColor(activity.resources.getColor(R.color.colorTextRemove))
            }
        }

        dialog.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            onCancel()
            dialog.dismiss()
        }

        // The comparison is repeated at tap time instead of caching the watcher's result, so the
        // click always sees the current text.
        dialog.findViewById<Button>(R.id.btnSend).setOnClickListener {
            if (dialog.findViewById<TextInputEditText>(R.id.et_remove).text.toString().equals(activity.getString(R.string.str_remove), true)) {
                onOk()
                dialog.dismiss()
            }
        }

        dialog.show()
    }

    /**
     * Three-option bottom sheet; every option runs its lambda and then dismisses. The
     * not-focusable sequence is used so the sheet takes on the activity's system UI flags.
     */
    fun showHideProfileDialogBottom(activity: Activity,
                                     onReport: () -> Unit,
                                     onHideMe: () -> Unit,
                                     onCancel: () -> Unit) {
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(R.layout.dialog_chat_visibility)
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        // BottomSheetDialog.findViewById is nullable; the !! makes a layout without these IDs fail
        // here with a NullPointerException.
        dialog.findViewById<TextView>(R.id.tvReportThem)!!.setOnClickListener {
            onReport()
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.tvHideMe)!!.setOnClickListener {
            onHideMe()
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener {
            onCancel()
            dialog.dismiss()
        }

        dialog.show()
        dialog.window?.decorView?.systemUiVisibility =
            activity.window.decorView.systemUiVisibility
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * Each of the three rows calls its lambda and then dismisses the sheet; tapping outside also
     * closes it, with no callback.
     */
    fun showMatchesFiltersDialogBottom(activity: Context,
                                       onFree: () -> Unit,
                                       onSometimesFree: () -> Unit,
                                       onBusy: () -> Unit) {
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(R.layout.dialog_matches_filters)

        dialog.findViewById<LinearLayout>(R.id.lin_btn_free)!!.setOnClickListener {
            onFree()
            dialog.dismiss()
        }
        dialog.findViewById<LinearLayout>(R.id.lin_btn_sometimes_free)!!.setOnClickListener {
            onSometimesFree()
            dialog.dismiss()
        }
        dialog.findViewById<LinearLayout>(R.id.lin_btn_busy)!!.setOnClickListener {
            onBusy()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Same three-row wiring as the matches filter sheet, applied to the availability layout.
     */
    fun showAvailableDialogBottom(activity: Context,
                                  onFree: () -> Unit,
                                  onSometimesFree: () -> Unit,
                                  onBusy: () -> Unit) {
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(R.layout.dialog_usually_available)

        dialog.findViewById<LinearLayout>(R.id.lin_btn_free)!!.setOnClickListener {
            onFree()
            dialog.dismiss()
        }
        dialog.findViewById<LinearLayout>(R.id.lin_btn_sometimes_free)!!.setOnClickListener {
            onSometimesFree()
            dialog.dismiss()
        }
        dialog.findViewById<LinearLayout>(R.id.lin_btn_busy)!!.setOnClickListener {
            onBusy()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Two-option variant: the short layout needs only the free and busy rows.
     */
    fun showAvailableShortDialogBottom(activity: Context,
                                  onFree: () -> Unit,
                                  onBusy: () -> Unit) {
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(R.layout.dialog_usually_available_short)

        dialog.findViewById<LinearLayout>(R.id.lin_btn_free)!!.setOnClickListener {
            onFree()
            dialog.dismiss()
        }
        dialog.findViewById<LinearLayout>(R.id.lin_btn_busy)!!.setOnClickListener {
            onBusy()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Centered-dialog twin of showAvailableDialogBottom, using the same layout and IDs. Its
     * lookups are non-null, so no !! is needed.
     */
    fun showAvailableDialog(activity: Context,
                            onFree: () -> Unit,
                            onSometimesFree: () -> Unit,
                            onBusy: () -> Unit) {
        val dialog = getDialog(activity, R.layout.dialog_usually_available)

        dialog.findViewById<LinearLayout>(R.id.lin_btn_free).setOnClickListener {
            onFree()
            dialog.dismiss()
        }
        dialog.findViewById<LinearLayout>(R.id.lin_btn_sometimes_free).setOnClickListener {
            onSometimesFree()
            dialog.dismiss()
        }
        dialog.findViewById<LinearLayout>(R.id.lin_btn_busy).setOnClickListener {
            onBusy()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Report dialog with a radio list. Choosing the item whose type is 555 reveals the free-text
     * reason field; choosing any other item clears its focus and hides it.
     */
    fun showReportThemDialog(activity: Activity,
                             list: ArrayList<CustomRadioItem>,
                             onSelect: (CustomRadioItem, String) -> Unit,
                             onCancel: () -> Unit) {
        val dialog = getDialog(activity,
            R.layout.dialog_report_them)

        val adapter = CustomRadioAdapter(true) { item ->
            if (item.type == 555) {
                // Animates the container so the reason field slides into view instead of appearing
                // at once.
                TransitionManager.beginDelayedTransition(dialog.findViewById<LinearLayout>(R.id.lin_container))
                dialog.findViewById<TextInputEditText>(R.id.et_reason).visible()
            } else {
                dialog.findViewById<TextInputEditText>(R.id.et_reason).clearFocus()
                dialog.findViewById<TextInputEditText>(R.id.et_reason).gone()
            }
        }

        // The layout manager is set before the adapter so the RecyclerView can lay out rows as
        // soon as items arrive.
        dialog.findViewById<RecyclerView>(R.id.rv_edu_level).layoutManager = LinearLayoutManager(activity)
        dialog.findViewById<RecyclerView>(R.id.rv_edu_level).adapter = adapter
        // The adapter is given the same list instance the Send handler scans, so selection is read
        // from each item's isSelected flag at tap time.
        adapter.items = list

        // onSelect runs once for each selected item, with the reason text even if the field is
        // hidden. With nothing selected no callback runs, but the dialog still dismisses.
        dialog.findViewById<Button>(R.id.btnSend).setOnClickListener {
            for (i in list)
                if (i.isSelected) {
                    onSelect(i, dialog.findViewById<TextInputEditText>(R.id.et_reason).text.toString())
                }
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.btnCancelEdu).setOnClickListener {
            onCancel()
            dialog.dismiss()
        }

        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog.show()
        dialog.window?.decorView?.systemUiVisibility =
            activity.window.decorView.systemUiVisibility
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * Fixed-text confirmation reusing the error layout with its checkbox shown. OK reports the
     * checkbox state through onOk, and the shown dialog is returned to the caller.
     */
    fun showSwipeResultDialog(activity: Activity, onCancel: () -> Unit, onOk: (Boolean) -> Unit): Dialog {
        val dialog = getDialog(activity, R.layout.dialog_alert_error)
        dialog.setCancelable(false)
        dialog.findViewById<SeattleCheckbox>(R.id.sc_dialog_checkbox).visible()

        // Both buttons get labels here, so neither is hidden, unlike the null or empty handling in
        // showErrorDialog.
        dialog.findViewById<Button>(R.id.btnCancel).text = activity.getString(R.string.str_cancel)
        dialog.findViewById<Button>(R.id.btnSend).text = activity.getString(R.string.str_yes)

        dialog.findViewById<TextView>(R.id.tv_title).text = activity.getString(R.string.str_are_you_sure)
        dialog.findViewById<TextView>(R.id.tv_body).text = activity.getString(R.string.str_swipe_result_dialog)

        dialog.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            onCancel()
            dialog.dismiss()
        }

        dialog.findViewById<Button>(R.id.btnSend).setOnClickListener {
            onOk(dialog.findViewById<SeattleCheckbox>(R.id.sc_dialog_checkbox).isChecked )
            dialog.dismiss()
        }
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog.show()
        dialog.window?.decorView?.systemUiVisibility =
            activity.window.decorView.systemUiVisibility
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        return dialog
    }

    /**
     * Send passes whatever is in the name field, including an empty string, and always dismisses;
     * Scan dismisses after calling onScan.
     */
    fun showDialogFriendCode(activity: Context,
                             onSend: (String) -> Unit,
                             onScan: () -> Unit,
                             onCancel: () -> Unit) {

        val dialog = getDialog(activity, R.layout.dialog_friend_code_new)

        dialog.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            onCancel()
            dialog.dismiss()
        }

        dialog.findViewById<TextView>(R.id.btnScanFriendCode).setOnClickListener {
            onScan()
            dialog.dismiss()
        }

        dialog.findViewById<Button>(R.id.btnSend).setOnClickListener {
            onSend(dialog.findViewById<TextInputEditText>(R.id.et_my_name).text.toString())
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Previews an image before sending. Cancel dismisses with no callback, and tapping the preview
     * opens the full-size view through the activity's fragment manager.
     */
    fun showDialogConfirmImage(activity: FragmentActivity,
                               imagePath: String,
                               onConfirm: () -> Unit) {

        val dialog = getDialog(activity, R.layout.dialog_confirm_image)

        dialog.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<AppCompatImageView>(R.id.ivForSend).glide(
            imagePath,300)

        dialog.findViewById<AppCompatImageView>(R.id.ivForSend).setOnClickListener {
            ViewUtil.showBigPhotoFromPathFragment(imagePath, activity.supportFragmentManager)
        }

        dialog.findViewById<Button>(R.id.btnSend).setOnClickListener {
            onConfirm()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Common base for the centered dialogs. The no-title feature must be requested before
     * setContentView, because Android rejects feature requests once content is set.
     */
    fun getDialog(context: Context, layout: Int): Dialog {
        val dialog: Dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        // Cancelable by default; callers that need a forced choice turn this off afterward, as
        // showErrorDialog and the match dialogs do.
        dialog.setCancelable(true)
        // A transparent window background lets the layout's own shape and corners show without the
        // default dialog frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow()!!
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return dialog
    }

    private fun getDialogFullScreen(context: Context, layout: Int): Dialog {
        val dialog: Dialog = Dialog(context, R.style.FullScreenDialogStyle2)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        dialog.setCancelable(true)
        if (dialog.getWindow() != null) {
            dialog.getWindow()!!
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return dialog
    }

    /**
     * A confirmation of up to four paragraphs; only OK runs onPositiveAction.
     */
    fun showDefaultInfoDialog(activity: Context, title: String, body1: String, body2: String, body3: String,
                              body4: String, onPositiveAction: () -> Unit): Dialog =
        showErrorDialog(activity, title, listOf(body1, body2, body3, body4).joinToString("\n\n"),
            activity.getString(R.string.str_cancel), activity.getString(R.string.str_ok), {}, onPositiveAction)
}
