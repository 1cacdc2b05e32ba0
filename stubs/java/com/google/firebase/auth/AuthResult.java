// Stand-in for AuthResult of firebase-auth (no registry here serves firebase-auth).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
