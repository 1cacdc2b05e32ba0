// Stand-in for FirebaseUser of firebase-auth (no registry here serves firebase-auth): the user signed
// in with a phone number. Its ID token has the form "fake-firebase:<phone>", the phone in international
// form with its plus (e.g. "fake-firebase:+12065550123"); the stand-in server takes that token as
// proof of the phone number.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    static final String TOKEN_PREFIX = "fake-firebase:";

    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** A fresh token is the same as a cached one here: the token never expires. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(TOKEN_PREFIX + phoneNumber));
    }
}
