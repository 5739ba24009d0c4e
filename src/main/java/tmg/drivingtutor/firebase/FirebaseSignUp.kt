/*
 * Records a sign-up outcome: signed up when email is non-null, successful when displayName is
 * non-null.
 */
package tmg.drivingtutor.firebase

class FirebaseSignUp(val email: String?, val displayName: String?, val hasNetwork: Boolean) {
    fun wasSignedUp(): Boolean {
        return email != null
    }

    fun wasSuccessful(): Boolean {
        return displayName != null
    }
}
