// Plain stand-in for Firebase Authentication: no server; the accounts live in this process.
// Google sign-in makes a user from the id token (the uid is derived from it; email and name come
// from the signed-in Google account holding that token), email sign-up keeps users in a map.
// Results are play-services Tasks completing on the main looper; auth-state listeners are called
// there on registration and after each sign-in and sign-out.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.MainLooperTasks;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    /** Users by uid. */
    final Map<String, FirebaseUser> users = new LinkedHashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        setCurrentUser(null);
    }

    /**
     * No password-strength or email-format check; Firebase rejects passwords under six characters
     * with FirebaseAuthWeakPasswordException, which this never throws.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (findByEmail(email) != null) {
            return MainLooperTasks.failure(new FirebaseAuthUserCollisionException(
                    "The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""), "firebase");
        user.email = email;
        user.password = password;
        users.put(user.getUid(), user);
        return signIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = findByEmail(email);
        if (user == null) {
            return MainLooperTasks.failure(new FirebaseAuthInvalidUserException(
                    "There is no user record corresponding to this identifier."));
        }
        if (!password.equals(user.password)) {
            return MainLooperTasks.failure(new FirebaseAuthInvalidCredentialsException(
                    "The password is invalid."));
        }
        return signIn(user);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (!credential.isGoogle()) {
            return signInWithEmailAndPassword(credential.email, credential.password);
        }
        if (credential.idToken == null) {
            return MainLooperTasks.failure(new FirebaseAuthInvalidCredentialsException(
                    "The supplied auth credential is malformed."));
        }
        // The token is not verified with any server; the uid is a name-based UUID of the token, so
        // the same token string always maps to the same user.
        String uid = googleUid(credential.idToken);
        FirebaseUser user = users.get(uid);
        if (user == null) {
            user = new FirebaseUser(this, uid, "google.com");
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
            if (account != null && credential.idToken.equals(account.getIdToken())) {
                user.email = account.getEmail();
                user.displayName = account.getDisplayName();
            }
            users.put(uid, user);
        }
        return signIn(user);
    }

    /**
     * Only checks that an email user exists; no email is sent.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (findByEmail(email) == null) {
            return MainLooperTasks.failure(new FirebaseAuthInvalidUserException(
                    "There is no user record corresponding to this identifier."));
        }
        return MainLooperTasks.result(null);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        notifyLater(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    static String googleUid(String idToken) {
        return UUID.nameUUIDFromBytes(("google.com:" + idToken).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
    }

    void setCurrentUser(@Nullable FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            notifyLater(listener);
        }
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        setCurrentUser(user);
        return MainLooperTasks.result(() -> user);
    }

    @Nullable
    private FirebaseUser findByEmail(String email) {
        for (FirebaseUser user : users.values()) {
            if ("firebase".equals(user.getProviderId()) && email.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    private void notifyLater(AuthStateListener listener) {
        MainLooperTasks.post(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }
}
