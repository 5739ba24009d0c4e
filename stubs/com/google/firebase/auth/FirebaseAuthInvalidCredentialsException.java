// Stand-in for the wrong-password/malformed-credential exception.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    /**
     * Takes no error code, unlike Firebase's (code, message) constructor.
     */
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
