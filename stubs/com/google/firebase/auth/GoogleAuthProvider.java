// Stand-in for Firebase's Google credential factory.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GoogleAuthProvider {
    @NonNull
    public static AuthCredential getCredential(@Nullable String idToken, @Nullable String accessToken) {
        // The access token is ignored.
        return new AuthCredential(idToken, null, null);
    }
}
