/*
 * Streams a delete-account screen observes: password validity, cancel clicks, and
 * reauthenticate-then-delete results for email or Google sign-in.
 */
package tmg.drivingtutor.settings.delete

import io.reactivex.rxjava3.core.Observable

import tmg.drivingtutor.firebase.FirebaseWrapper

interface DeleteAccountVMOutputs {
    fun isPasswordValid(): Observable<Boolean>

    fun clickedCancel(): Observable<Boolean>
    fun accountConfirmedEmail(): Observable<FirebaseWrapper<Boolean>>
    fun accountConfirmedGoogle(): Observable<FirebaseWrapper<Boolean>>
}
