package com.telvotra.app.domain.terms_and_privacy

/**
 * Loads the text of the terms of service and of the privacy policy.
 */
interface SDATermsAndPrivacy {
    fun getTerms(success: (String) -> Unit, error: (Throwable) -> Unit)
    fun getPrivacy(success: (String) -> Unit, error: (Throwable) -> Unit)
}
