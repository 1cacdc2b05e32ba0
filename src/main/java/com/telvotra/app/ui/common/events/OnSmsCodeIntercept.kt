/*
 * Pairs an SMS code with its verification id; both are non-null strings.
 */
package com.telvotra.app.ui.common.events

class OnSmsCodeIntercept(
        val smsCode: String, val verificationId: String
)
