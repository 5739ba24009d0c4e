// Plain stand-in for a signed-in Google account: id token, email and name.
package com.google.android.gms.auth.api.signin;

import androidx.annotation.Nullable;

public class GoogleSignInAccount {
    private final String idToken;
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String idToken, @Nullable String email, @Nullable String displayName) {
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
    }

    /**
     * Given whatever the options asked; the library returns null unless requestIdToken was set.
     */
    @Nullable
    public String getIdToken() {
        return idToken;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }
}
