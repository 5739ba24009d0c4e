package tmg.drivingtutor.login

import io.reactivex.rxjava3.core.Observable

interface LoginVMOutputs {
    /**
     * Emits when the user asks to sign in with Google
     */
    fun signInWithGoogleRequested(): Observable<Unit>

    /**
     * Emits once for each successful Firebase sign-in, and failures emit nothing.
     */
    fun signInWithGoogleSuccess(): Observable<Unit>
}
