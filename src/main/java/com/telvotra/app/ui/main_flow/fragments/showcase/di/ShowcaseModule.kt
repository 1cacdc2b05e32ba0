/*
 * Supplies the showcase screen's presenter to Dagger, built from the injected context, session and
 * billing repository; the ShowcaseScope annotation makes the component reuse one presenter
 * instance for the lifetime of that scope.
 */
package com.telvotra.app.ui.main_flow.fragments.showcase.di

import android.content.Context

import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.billing.BillingRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.ui.main_flow.fragments.showcase.ShowcaseContract
import com.telvotra.app.ui.main_flow.fragments.showcase.ShowcasePresenterImpl

import dagger.Provides

@dagger.Module
class ShowcaseModule : ViewModule {

  @ShowcaseScope
  @Provides
  fun providePresenter(
    context: Context,
    billingRepository: BillingRepository,
    session: SDSession
  ): ShowcaseContract.Presenter {
    return ShowcasePresenterImpl(context, session, billingRepository)
  }

}
