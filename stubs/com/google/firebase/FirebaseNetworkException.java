// Stand-in for Firebase's network failure exception (FirebaseException itself is served).
package com.google.firebase;

public class FirebaseNetworkException extends FirebaseException {
    public FirebaseNetworkException(String message) {
        super(message);
    }
}
