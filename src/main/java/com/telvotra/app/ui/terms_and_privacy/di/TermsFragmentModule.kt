/*
 * Dagger module that supplies the Terms screen presenter, building it from the Context and the
 * SDATermsAndPrivacy dependency.
 */
package com.telvotra.app.ui.terms_and_privacy.di

import android.content.Context
import com.telvotra.app.base.di.ViewModule
import com.telvotra.app.domain.terms_and_privacy.SDATermsAndPrivacy
import com.telvotra.app.ui.terms_and_privacy.TermsFragmentContract
import com.telvotra.app.ui.terms_and_privacy.TermsPresenterImpl
import dagger.Module
import dagger.Provides

@Module
class TermsFragmentModule : ViewModule {
    /**
     * The scope keeps one presenter instance per scoped component rather than a new one per
     * injection.
     */
    @TermsFragmentScope
    @Provides
    fun providePresenter(context: Context, sdaTermsAndPrivacy: SDATermsAndPrivacy): TermsFragmentContract.TermsPresenter {
        return TermsPresenterImpl(context, sdaTermsAndPrivacy)
    }
}
