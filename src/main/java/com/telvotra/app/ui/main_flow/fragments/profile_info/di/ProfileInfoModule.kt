/*
 * Supplies the profile info presenter to Dagger. The presenter is built from a context, session,
 * billing repository and Instagram repository that come from the graph. Because of
 * @ProfileInfoScope, one component of that scope hands out one shared presenter instance.
 */
package com.telvotra.app.ui.main_flow.fragments.profile_info.di

import android.content.Context
import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.instagram.InstagramRepo
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoContract
import com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoPresenterImpl
import dagger.Module
import dagger.Provides

@Module
class ProfileInfoModule : ViewModule {

    @ProfileInfoScope
    @Provides
    fun providePresenter(
        context: Context,
        session: SDSession,
        billingRepository: BillingRepository,
        instagramRepo: InstagramRepo
    ): ProfileInfoContract.Presenter {
        return ProfileInfoPresenterImpl(context, session, billingRepository, instagramRepo)
    }
}
