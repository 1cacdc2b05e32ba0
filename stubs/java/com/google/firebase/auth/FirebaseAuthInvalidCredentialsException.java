// Stand-in for FirebaseAuthInvalidCredentialsException of firebase-auth (no registry here serves it):
// a wrong SMS code, an unknown verification or a malformed phone number.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
