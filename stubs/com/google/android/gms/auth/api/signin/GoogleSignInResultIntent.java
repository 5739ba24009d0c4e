// Stand-in helper, not part of the real library: builds the result Intent that the account picker
// hands back for a chosen Google account, for a run or a test to return to the activity.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import androidx.annotation.Nullable;

public final class GoogleSignInResultIntent {
    static final String EXTRA_ID_TOKEN = "googleSignIn.idToken";
    static final String EXTRA_EMAIL = "googleSignIn.email";
    static final String EXTRA_DISPLAY_NAME = "googleSignIn.displayName";

    private GoogleSignInResultIntent() {
    }

    public static Intent forAccount(String idToken, @Nullable String email, @Nullable String displayName) {
        return new Intent()
                .putExtra(EXTRA_ID_TOKEN, idToken)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_DISPLAY_NAME, displayName);
    }
}
