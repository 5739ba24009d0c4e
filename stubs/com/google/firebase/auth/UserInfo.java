// Stand-in for Firebase's per-provider user details.
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Unlike Firebase's UserInfo, lacks getProviderId and isEmailVerified.
 */
public interface UserInfo {
    @NonNull
    String getUid();

    @Nullable
    String getEmail();

    @Nullable
    String getDisplayName();

    @Nullable
    Uri getPhotoUrl();
}
