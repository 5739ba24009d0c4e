/*
 * Lists the sign-in states and maps each one to the drawable used as its header icon; signed-out
 * uses the plain background icon.
 */
package tmg.drivingtutor.firebase

import tmg.drivingtutor.R

enum class FirebaseAuthState {
    SIGNED_OUT,
    SIGNED_IN_EMAIL,
    SIGNED_IN_GOOGLE;

    val headerIcon: Int
        get() = when (this) {
            FirebaseAuthState.SIGNED_OUT -> R.drawable.background_icon
            FirebaseAuthState.SIGNED_IN_EMAIL -> R.drawable.background_icon_email
            FirebaseAuthState.SIGNED_IN_GOOGLE -> R.drawable.background_icon_google
        }
}
