// Plain stand-in for Google sign-in: no server. The account picker is the host's part; the
// account comes back in the result Intent (see GoogleSignInResultIntent); when there is none,
// the sign-in fails with the Intent's status code, or as cancelled (ApiException 12501).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** Already complete, as the callers read its result at once. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        String idToken = data == null ? null : data.getStringExtra(GoogleSignInResultIntent.EXTRA_ID_TOKEN);
        if (idToken == null) {
            int status = data == null ? GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                    : data.getIntExtra(GoogleSignInResultIntent.EXTRA_STATUS_CODE, GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
            return Tasks.forException(new ApiException(new Status(status)));
        }
        lastSignedIn = new GoogleSignInAccount(idToken,
                data.getStringExtra(GoogleSignInResultIntent.EXTRA_EMAIL),
                data.getStringExtra(GoogleSignInResultIntent.EXTRA_DISPLAY_NAME));
        return Tasks.forResult(lastSignedIn);
    }

    @Nullable
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }
}
