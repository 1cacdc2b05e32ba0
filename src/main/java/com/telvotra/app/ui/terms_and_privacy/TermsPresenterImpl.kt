/*
 * Decides what the terms or privacy view shows from the type code in the view's arguments. Privacy
 * always opens a web page and closes the screen. Terms are fetched through the interactor and
 * shown in place, falling back to the web page on error. Nothing loads without a connection, and a
 * dialog is shown instead.
 */
package com.telvotra.app.ui.terms_and_privacy

import android.content.Context
import com.telvotra.app.R
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.terms_and_privacy.SDATermsAndPrivacy
import com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyFragment.Companion.ARG_TYPE
import com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyFragment.Companion.TYPE_PRIVACY
import com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyFragment.Companion.TYPE_TERMS
import com.telvotra.app.utils.CommunicateUtil

class TermsPresenterImpl(private val context: Context, private val interactor: SDATermsAndPrivacy) : BaseMvpPresenter<TermsFragmentContract.TermsView>(context), TermsFragmentContract.TermsPresenter {

    override fun viewIsReady() {
        if (CommunicateUtil.checkConnection(context)) {
            // A missing argument reads as 0 and goes to the error branch.
            when (view?.arguments?.getInt(ARG_TYPE)) {
                TYPE_TERMS -> loadTerms()
                TYPE_PRIVACY -> loadPrivacy()
                else -> view?.showError(
                        "Error 001",
                        Exception("No terms and no privacy?")
                )
            }
        } else view?.showConnectionErrorDialog()
    }

    /**
     * Unknown or missing types fall back to the terms title.
     */
    override fun getToolbarTitle() = when (view?.arguments?.getInt(ARG_TYPE)) {
        TYPE_TERMS -> R.string.str_terms_of_service
        TYPE_PRIVACY -> R.string.str_privacy_policy
        else -> R.string.str_terms_of_service
    }

    override fun onClickBackOnTermsAndPrivacy() {
        // With no main view, back finishes the host activity instead of popping this fragment.
        view?.mainView?.run { removeFromBackStack(TermsAndPrivacyFragment.tag()) } ?: view?.activity?.finish()
    }

    private fun loadPrivacy() {
        view?.let {
            it.showWebPage("https://vendor.example/privacy-policy/", context.getString(R.string.str_privacy_policy))
        }
        // The screen closes right after the launch, so this empty view is not left behind the web
        // page.
        closeTermsPrivacy()
    }

    private fun loadTerms() {
        // Progress is hidden first in both callbacks, so it never stays visible after the request
        // ends.
        view?.showProgressCustom()
        interactor.getTerms(
                success = {
                    view?.hideProgressCustom()
                    view?.setSource(it)
                    view?.showContent()
                },
                error = {
                    view?.hideProgressCustom()
                    view?.let {
                        it.showWebPage("https://vendor.example/terms-of-service/", context.getString(R.string.str_terms_of_service))
                    }
                    closeTermsPrivacy()
                })
    }

    private fun closeTermsPrivacy() {
        // Finishes a dedicated TermsAndPrivacyActivity host. In any other host, only this fragment
        // is removed from the back stack by its tag.
        when(view?.activity) {
            is TermsAndPrivacyActivity -> view?.activity?.finish()
            else -> view?.fragmentActivity?.removeFromBackStack(TermsAndPrivacyFragment.tag())
        }
    }
}
