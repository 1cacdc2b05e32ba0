/*
 * Dagger module for the invite-friends screen. It builds the invitations repository from ServerAPI
 * and the session, then builds the presenter from the context, that repository and the session.
 * Both providers are bound to InviteFriendsFragmentScope, so each scoped component holds one of
 * each.
 */
package com.telvotra.app.ui.main_flow.fragments.invite_friend.di

import android.content.Context

import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.invites.InvitationsRepositoryImpl
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.network.ServerAPI
import com.telvotra.app.ui.main_flow.fragments.invite_friend.InviteFriendsContract
import com.telvotra.app.ui.main_flow.fragments.invite_friend.InviteFriendsPresenterImpl

import dagger.Module
import dagger.Provides

@Module
class InviteFriendsFragmentModule : ViewModule {
    @Provides
    @InviteFriendsFragmentScope
    internal fun provideInvitations(serverAPI: ServerAPI, session: SDSession): InvitationsRepositoryImpl {
        return InvitationsRepositoryImpl(serverAPI, session)
    }

    /**
     * The presenter receives the same scoped repository instance made above, so disposing it on
     * detachView affects that one instance.
     */
    @Provides
    @InviteFriendsFragmentScope
    fun providePresenter(context: Context,
                         invitationsRepositoryImpl: InvitationsRepositoryImpl,
                         session: SDSession): InviteFriendsContract.InviteFriendsPresenter {
        return InviteFriendsPresenterImpl(context, invitationsRepositoryImpl, session)
    }
}
