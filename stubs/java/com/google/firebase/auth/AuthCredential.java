// Stand-in for AuthCredential of firebase-auth (no registry here serves firebase-auth): what a user
// signs in with.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
