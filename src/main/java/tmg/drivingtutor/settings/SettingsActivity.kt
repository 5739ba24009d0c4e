/*
 * Hosts the settings screen: it loads SettingsFragment into the container, receives the fragment's
 * actions through SettingsFragToActivityCallback and forwards each one to the view model's inputs.
 * The view model's output streams are subscribed in observeViewModel, each wrapped in autoDispose.
 * They answer with toasts, a restart at SplashActivity, the delete-account dialog or a result for
 * the caller. The fragment registers itself through postCallback so the activity can tell it when
 * sign-in state changes. Theme changes are reported back to the caller through an Intent extra, so
 * the caller can react after this screen closes.
 */
package tmg.drivingtutor.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.SplashActivity
import tmg.drivingtutor.crash.CrashManager
import tmg.drivingtutor.home.dashboard.DashboardActivity
import tmg.drivingtutor.settings.delete.DeleteAccountDialogFragment
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.utilities.extensions.initToolbar
import tmg.utilities.extensions.loadFragment
import tmg.utilities.extensions.subscribeNoError

class SettingsActivity : BaseActivity(), SettingsFragToActivityCallback {

    private val viewModel: SettingsActivityVM by viewModel()
    private val crashManager: CrashManager by inject()

    private var fragmentCallback: SettingsActivityToFragCallback? = null
    /**
     * Stays null unless the theme was changed on this screen.
     */
    private var themeChangeResultIntent: Intent? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button simply closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        slide()

        initToolbar(R.id.toolbar, true)
        loadFragment(SettingsFragment(), R.id.container)
        // Tags crash reports with the screen currently shown.
        crashManager.setKey("Current Fragment", "Settings Fragment")
    }

    override fun observeViewModel() {
        autoDispose(viewModel.outputs.theoryTestsDeletes().subscribeNoError {
            Toast.makeText(applicationContext, getString(R.string.results_cleared), Toast.LENGTH_LONG).show()
        })

        autoDispose(viewModel.outputs.theoryTestsStarred().subscribeNoError {
            Toast.makeText(applicationContext, getString(R.string.save_cleared), Toast.LENGTH_LONG).show()
        })

        autoDispose(viewModel.outputs.hazardDeletes().subscribeNoError {
            Toast.makeText(applicationContext, getString(R.string.hazard_cleared), Toast.LENGTH_LONG).show()
        })

        autoDispose(viewModel.outputs.logoutUser().subscribeNoError {
            val intent = Intent(this, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        })

        autoDispose(viewModel.outputs.requestAccountDelete().subscribeNoError {
            val dialog = DeleteAccountDialogFragment()
            dialog.show(supportFragmentManager, "DELETE_ACCOUNT")
        })

        autoDispose(viewModel.outputs.accountDeleted().subscribeNoError {
            Toast.makeText(this, getString(R.string.account_deleted_successfully), Toast.LENGTH_LONG).show()
            // Does nothing if the fragment has not yet called postCallback.
            fragmentCallback?.signInStateChanged()
            // Reusing themeChangeResultIntent keeps the theme-changed extra in the result if the
            // theme was changed earlier. Otherwise RESULT_OK is sent with no data.
            setResult(Activity.RESULT_OK, themeChangeResultIntent)
        })
    }

    override fun postCallback(callback: SettingsActivityToFragCallback) {
        this.fragmentCallback = callback
    }

    override fun layoutId(): Int = R.layout.activity_settings
    override fun styleLight(): Int = R.style.LightTheme_Settings
    override fun styleDark(): Int = R.style.DarkTheme_Settings

    override fun theoryTestDelete() {
        viewModel.inputs.theoryTestDelete()
    }

    override fun theoryTestStars() {
        viewModel.inputs.theoryTestStarCleared()
    }

    override fun hazardDelete() {
        viewModel.inputs.hazardDelete(applicationContext)
    }

    override fun logout() {
        viewModel.inputs.logout()
    }

    override fun deleteAccountRequest() {
        viewModel.inputs.deleteAccount()
    }

    override fun accountDeleted() {
        viewModel.inputs.deleteAccountDone()
    }

    override fun themeChanged() {
        Toast.makeText(applicationContext, getString(R.string.will_apply_after_close), Toast.LENGTH_SHORT).show()
        themeChangeResultIntent = Intent()
        themeChangeResultIntent?.putExtra(DashboardActivity.SETTINGS_THEME_CHANGED, true)
        setResult(Activity.RESULT_OK, themeChangeResultIntent)
        // Only the activity's theme is set here, and views already inflated keep their look, which
        // is why the toast says the change applies after closing.
        setTheme(if (prefs.isThemeDark) styleDark() else styleLight())
    }

    override fun homeActivityResult(): Int = Activity.RESULT_OK
}
