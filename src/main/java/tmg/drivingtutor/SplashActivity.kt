/*
 * Routes app launch either to the dashboard, once onboarding has been shown, or to onboarding. It
 * sets no layout and finishes itself in both branches, so going back from the next screen does not
 * return here.
 */
package tmg.drivingtutor

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import tmg.drivingtutor.db.PrefsManager
import tmg.drivingtutor.home.dashboard.DashboardActivity
import tmg.drivingtutor.onboarding.OnboardingActivity

class SplashActivity : AppCompatActivity() {

    private val prefs by inject<PrefsManager>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (prefs.onboardingShown) {
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        } else {
            startActivity(OnboardingActivity.intent(this, true))
            finish()
        }
    }
}
