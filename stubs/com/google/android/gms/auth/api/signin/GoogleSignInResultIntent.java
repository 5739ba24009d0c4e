// Stand-in helper, not part of the real library: builds the result Intent that the account picker
// hands back for a chosen Google account, for a run or a test to return to the activity.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import androidx.annotation.Nullable;

public final class GoogleSignInResultIntent {
    static final String EXTRA_ID_TOKEN = "googleSignIn.idToken";
    static final String EXTRA_EMAIL = "googleSignIn.email";
    static final String EXTRA_DISPLAY_NAME = "googleSignIn.displayName";
    static final String EXTRA_STATUS_CODE = "googleSignIn.statusCode";

    private GoogleSignInResultIntent() {
    }

    public static Intent forAccount(String idToken, @Nullable String email, @Nullable String displayName) {
        return new Intent()
                .putExtra(EXTRA_ID_TOKEN, idToken)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_DISPLAY_NAME, displayName);
    }

    /** The picker's answer when the sign-in fails with a status code (e.g. 7 network error). */
    public static Intent forFailure(int statusCode) {
        return new Intent().putExtra(EXTRA_STATUS_CODE, statusCode);
    }
}
