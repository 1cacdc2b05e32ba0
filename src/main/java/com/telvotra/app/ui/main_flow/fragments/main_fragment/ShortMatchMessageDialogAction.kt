/*
 * Handles the message button on the short-match dialog, without opening a chat. It logs a Mixpanel
 * event with the match id. It then gives presenter.onShortMatchNextStep a block that dismisses the
 * dialog, advances the profile, marks it shown and clears undo.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment

import com.telvotra.app.getApp

import org.json.JSONObject

internal class ShortMatchMessageDialogAction(
    private val presenter: MainFragmentPresenterImpl,
    private val matchId: String,
    private val userMessage: String
) : (android.app.Dialog) -> Unit {

    override fun invoke(dialog: android.app.Dialog) {
        val params = JSONObject()
        params.put("Match Id", matchId)

        // The event is tracked before the next-step call, so it is sent even if that block never
        // runs.
        presenter.context.getApp().trackMixpanel("Sent message (All Profiles/Match Dialog)", params)

        presenter.onShortMatchNextStep(userMessage, matchId) {
            dialog.dismiss()
            presenter.goToNextProfile()
            presenter.session.profileShowed()
            presenter.clearAndUpdateUndo()
        }
    }
}
