package com.telvotra.app.ui.common.events

import com.google.firebase.auth.PhoneAuthCredential

/**
 * verificationId is nullable here, unlike OnSmsCodeIntercept, so receivers must handle null.
 */
class OnSmsIntercept (
        val phoneAuthCredential: PhoneAuthCredential,
        val verificationId: String?
)
