// Stand-in for Firebase's email credential factory.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class EmailAuthProvider {
    @NonNull
    public static AuthCredential getCredential(@NonNull String email, @NonNull String password) {
        // No empty-argument check, unlike Firebase, which throws.
        return new AuthCredential(null, email, password);
    }
}
