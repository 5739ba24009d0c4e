/*
 * Declares the calls the dashboard screen makes into its view model; in DashboardVM each one
 * pushes a value that some DashboardVMOutputs stream emits or acts on.
 */
package tmg.drivingtutor.home.dashboard

import android.content.Context

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

interface DashboardVMInputs {
    fun clickBookNow()
    fun clickSettings()
    fun clickBookNowTheoryTest()
    fun clickBookNowPracticalTest()
    fun clickPage(value: DashboardPage)
    fun refreshPage()
    fun syncAllResultsAfterLogin()
    fun initialDBPopulation(context: Context)
    fun clickProfileImage()
    fun clickLogin()
    fun clickLogout()
    fun signInGoogle(signInAccount: GoogleSignInAccount)
}
