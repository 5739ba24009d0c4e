/*
 * Wraps the result of a Firebase call as either a model or an exception, never both, and maps the
 * exception to a user-facing string resource. The exception constructor logs the message and
 * prints the stack trace. Each is* check tests the exception's concrete class, and getErrorMessage
 * uses the first check that matches, in the order listed.
 */
package tmg.drivingtutor.firebase

import android.content.Context
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.firestore.FirebaseFirestoreException
import tmg.drivingtutor.R
import tmg.drivingtutor.utils.Logg

class FirebaseWrapper<out T> {
    val model: T?
    val exception: Exception?

    constructor(withModel: T) {
        model = withModel
        exception = null
    }

    constructor(withException: Exception) {
        model = null
        exception = withException

        Logg.debug("Firebase Wrapper <T> threw an exception: " + withException.message)
        withException.printStackTrace()
    }

    val isSuccessful: Boolean
        get() = model != null

    val isError: Boolean
        get() = exception != null

    /**
     * Returns the model if present. Otherwise it throws the stored exception, or a plain Exception
     * when both are null, which can happen only if a null model was passed in, since T may be
     * nullable.
     */
    fun returnOrThrow(): T = model ?: throw exception ?: Exception()

    val isPermissionDenied: Boolean
        get() = exception != null && exception is FirebaseFirestoreException

    val isUserAlreadyTaken: Boolean
        get() = exception != null && exception is FirebaseAuthUserCollisionException

    val isInvalidCreds: Boolean
        get() = exception != null && exception is FirebaseAuthInvalidCredentialsException

    val isInvalidAuth: Boolean
        get() = exception != null && exception is FirebaseAuthInvalidUserException

    val isNetworkError: Boolean
        get() = exception != null && exception is FirebaseNetworkException

    /**
     * A success wrapper, or an exception type with no matching check, gives an empty string.
     */
    fun getErrorMessage(context: Context): String = when {
            isPermissionDenied -> context.getString(R.string.permission_denied_error)
            isUserAlreadyTaken -> context.getString(R.string.sign_in_failed_user_collision)
            isInvalidCreds -> context.getString(R.string.sign_in_failed_invalid_credentials)
            isInvalidAuth -> context.getString(R.string.invalid_email)
            isNetworkError -> context.getString(R.string.incorrect_network)
            else -> ""
        }
}
