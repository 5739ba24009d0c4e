/*
 * Holds a user's id and email, plus an optional display name and photo.
 */
package tmg.drivingtutor.firebase.models

data class UserModel(
    val userId: String,
    val email: String,
    val displayName: String? = null,
    val profilePhoto: String? = null,
)
