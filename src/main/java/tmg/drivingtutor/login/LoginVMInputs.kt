/*
 * Events that LoginActivity feeds into LoginVM: the button click and Google's returned account.
 */
package tmg.drivingtutor.login

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

interface LoginVMInputs {
    fun clickSignInGoogle()

    fun signInGoogle(signInAccount: GoogleSignInAccount)
}
