/*
 * Handles the like button on the short-match dialog. It passes presenter.onShortMatchNextStep a
 * block for this match and message. When that block runs, it closes the dialog, moves the
 * presenter to the next profile, marks the profile as shown, clears undo and opens the chat screen
 * for the match.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment

import android.app.Dialog

import com.telvotra.app.models.responses.LikeResponse
import com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment

internal class ShortMatchLikeDialogAction(
    private val presenter: MainFragmentPresenterImpl,
    private val matchId: String,
    private val userMessage: String,
    private val likeResponse: LikeResponse
) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        presenter.onShortMatchNextStep(userMessage, matchId) {
            dialog.dismiss()
            presenter.goToNextProfile()
            presenter.session.profileShowed()
            presenter.clearAndUpdateUndo()
            // The chat screen gets the liked target user's id from the like response, or an empty
            // id when the response has none.
            presenter.view?.mainView?.addFragmentWithAnim(
                ChatFragment.newInstance(
                    matchId,
                    likeResponse.data?.targetUser?.id.orEmpty(),
                    false,
                    null
                ),
                ChatFragment.tag()
            )
        }
    }
}
