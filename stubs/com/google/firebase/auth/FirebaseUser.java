// Plain stand-in for Firebase's signed-in user (see FirebaseAuth). providerId is "google.com"
// after a Google sign-in and "firebase" after an email one; providerData holds the user itself.
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.firebase.MainLooperTasks;

import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final FirebaseAuth auth;
    private final String uid;
    private final String providerId;
    String email;
    String displayName;
    Uri photoUrl;
    String password;

    FirebaseUser(FirebaseAuth auth, String uid, String providerId) {
        this.auth = auth;
        this.uid = uid;
        this.providerId = providerId;
    }

    @NonNull
    @Override
    public String getUid() {
        return uid;
    }

    @Nullable
    @Override
    public String getEmail() {
        return email;
    }

    @Nullable
    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    @Override
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Firebase's own user always reports "firebase" here and lists the Google provider in
     * getProviderData; this one gives the sign-in provider.
     */
    @NonNull
    public String getProviderId() {
        return providerId;
    }

    @NonNull
    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(this);
    }

    /** Succeeds when the credential is this user's: the same Google account, or email and password. */
    public Task<Void> reauthenticate(AuthCredential credential) {
        if (credential.isGoogle()) {
            if (credential.idToken == null || !uid.equals(FirebaseAuth.googleUid(credential.idToken))) {
                return MainLooperTasks.failure(new FirebaseAuthInvalidUserException(
                        "The supplied credentials do not correspond to the previously signed in user."));
            }
        } else if (!credential.email.equals(email) || !credential.password.equals(password)) {
            return MainLooperTasks.failure(new FirebaseAuthInvalidCredentialsException(
                    "The password is invalid or the user does not have a password."));
        }
        return MainLooperTasks.result(null);
    }

    /** Removes the account; when it is the signed-in one, that signs out. */
    public Task<Void> delete() {
        auth.users.remove(uid);
        if (auth.getCurrentUser() == this) {
            auth.setCurrentUser(null);
        }
        return MainLooperTasks.result(null);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.displayNameSet) {
            displayName = request.displayName;
        }
        if (request.photoUriSet) {
            photoUrl = request.photoUri;
        }
        return MainLooperTasks.result(null);
    }

    /**
     * Never demands a recent sign-in or checks the address; Firebase can fail with
     * FirebaseAuthRecentLoginRequiredException.
     */
    public Task<Void> updateEmail(String email) {
        this.email = email;
        return MainLooperTasks.result(null);
    }

    public Task<Void> updatePassword(String password) {
        this.password = password;
        return MainLooperTasks.result(null);
    }
}
