/*
 * Hosts the main dashboard: a bottom navigation bar picks a page, and four bottom sheets handle
 * test booking, show-me-tell-me answers, app-update progress and sign-in. User actions are
 * forwarded to DashboardVM inputs, and the activity reacts to the view model's output streams by
 * swapping fragments, expanding or hiding sheets and launching other activities. All output
 * subscriptions go through autoDispose. The four sheets are lateinit, share one dimming background
 * view and must be set up by initBottomSheets before anything expands or hides them. Results from
 * sign-in and settings come back through onActivityResult, keyed by the request codes in the
 * companion.
 */
package tmg.drivingtutor.home.dashboard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar

import kotlinx.android.synthetic.main.activity_dashboard.*

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

import tmg.drivingtutor.BuildConfig
import tmg.drivingtutor.Env
import tmg.drivingtutor.R
import tmg.drivingtutor.getCurrentEnv
import tmg.drivingtutor.common.ViewImageActivity
import tmg.drivingtutor.crash.CrashManager
import tmg.drivingtutor.db.RealmDB
import tmg.drivingtutor.db.constants.ShowTell
import tmg.drivingtutor.db.models.QuestionDB
import tmg.drivingtutor.hazard.HazardListFragment
import tmg.drivingtutor.home.HomeFragment
import tmg.drivingtutor.home.placeholder.PlaceholderFragment
import tmg.drivingtutor.login.LoginActivity
import tmg.drivingtutor.settings.SettingsActivity
import tmg.drivingtutor.showmetellme.ShowTellDashboardDataConnector
import tmg.drivingtutor.showmetellme.ShowTellListFragment
import tmg.drivingtutor.signs.SignsFragment
import tmg.drivingtutor.test.plan.PlanTheoryTestFragment
import tmg.drivingtutor.utils.AlphaBottomSheetFader
import tmg.drivingtutor.utils.Constants
import tmg.drivingtutor.utils.Logg
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.utilities.extensions.expand
import tmg.utilities.extensions.fromHtml
import tmg.utilities.extensions.hidden
import tmg.utilities.extensions.latestTag
import tmg.utilities.extensions.click
import tmg.utilities.extensions.subscribeNoError
import tmg.utilities.extensions.views.gone
import tmg.utilities.extensions.views.invisible
import tmg.utilities.extensions.views.visible

/**
 * The start screen of the main flow and provides navigation between different fragments
 */
class DashboardActivity : BaseActivity(), ShowTellDashboardDataConnector,
    BottomNavigationView.OnNavigationItemSelectedListener, ShowLoginPrompt {

    companion object {
        /**
         * Used both for launching LoginActivity and for the Google sign-in intent, so
         * onActivityResult parses any result with this code as a Google sign-in result.
         */
        const val LOGIN_REQUEST_CODE = 1001
        const val SETTINGS_CODE = 1002
        const val INTENT_GOOGLE_SIGN_IN = 1003
        /**
         * Boolean extra read from the settings result; when true, the dashboard is relaunched so
         * the new theme applies.
         */
        const val SETTINGS_THEME_CHANGED = "SETTINGS_THEME_CHANGED"
    }

    /**
     * Every click is routed through this view model, and the UI only changes in response to its
     * outputs.
     */
    private val viewModel: DashboardVM by viewModel()
    private val crashManager: CrashManager by inject()
    /**
     * The four sheets are lateinit; touching any of them before initBottomSheets has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bookNowBottomSheet: BottomSheetBehavior<RelativeLayout>
    private lateinit var showTellBottomSheet: BottomSheetBehavior<LinearLayout>
    private lateinit var appUpdatedBottomSheet: BottomSheetBehavior<LinearLayout>
    private lateinit var signInBottomSheet: BottomSheetBehavior<RelativeLayout>

    override fun layoutId(): Int = R.layout.activity_dashboard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(R.id.toolbar))

        // Sheets start hidden and hideable, so nothing shows until an output or a click expands
        // them.
        initBottomSheets()
        // The page is requested from the view model rather than loaded here; the fragment appears
        // when pageShown emits and loadFrag runs.
        viewModel.inputs.clickPage(DashboardPage.HOME)
        findViewById<BottomNavigationView>(R.id.bnvMain).setOnNavigationItemSelectedListener(this)
    }

    override fun observeViewModel() {
        autoDispose(llBookNowTheory.click().subscribeNoError {
            viewModel.inputs.clickBookNowTheoryTest()
        })

        autoDispose(llBookNowPractical.click().subscribeNoError {
            viewModel.inputs.clickBookNowPracticalTest()
        })

        autoDispose(imgDashboardSettings.click().subscribeNoError {
            viewModel.inputs.clickSettings()
        })

        autoDispose(imgDashboardIcon.click().subscribeNoError {
            viewModel.inputs.clickProfileImage()
        })

        autoDispose(imgBookTest.click().subscribeNoError {
            viewModel.inputs.clickBookNow()
        })

        // The sign-in sheet is hidden before the Google account picker opens, so it is not left
        // over the dashboard when the picker returns.
        autoDispose(btnBottomSheetSignInLogin.click().subscribeNoError {
            signInBottomSheet.hidden()
            signInWithGoogle()
        })

        autoDispose(btnBottomSheetSignInLogout.click().subscribeNoError {
            viewModel.inputs.clickLogout()
        })

        autoDispose(viewModel.outputs.bookNowClicked().subscribeNoError {
            bookNowBottomSheet.expand()
        })

        autoDispose(viewModel.outputs.bookTheoryTest().subscribeNoError {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(Constants.BOOK_THEORY_TEST_URL)
                )
            )
        })

        autoDispose(viewModel.outputs.bookPracticalTest().subscribeNoError {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(Constants.BOOK_PRACTICAL_TEST_URL)
                )
            )
        })

        // Invisible rather than gone keeps the header's layout space, so the toolbar does not
        // shift when switching to or from the placeholder page.
        autoDispose(viewModel.outputs.pageShown().subscribeNoError {
            loadFrag(it)
            if (it == DashboardPage.HOME_PLACEHOLDER) {
                imgDashboardIcon.invisible()
                tvDashboardTitle.invisible()
            } else {
                imgDashboardIcon.visible()
                tvDashboardTitle.visible()
            }
        })

        autoDispose(viewModel.outputs.settingsClicked().subscribeNoError {
            val i = Intent(this, SettingsActivity::class.java)
            startActivityForResult(i, SETTINGS_CODE)
        })

        // Marks the end of database population: shows the done icon, stops the progress bar, and
        // makes the update sheet closable again after checkDatabasePopulation locked it.
        autoDispose(viewModel.outputs.appUpdated().subscribeNoError {
            imgUpdatingDBComplete.visible()
            progressBar.invisible()
            btnCloseAfterNew.visible()
            btnCloseAfterNew.setOnClickListener {
                appUpdatedBottomSheet.hidden()
            }
            appUpdatedBottomSheet.isHideable = true
        })

        autoDispose(viewModel.outputs.loginAction().subscribeNoError {
            signInBottomSheet.expand()
        })

        autoDispose(viewModel.outputs.loginSynchronisationComplete().subscribeNoError {
            Snackbar.make(
                bnvMain,
                getString(R.string.results_synchronise),
                Snackbar.LENGTH_LONG
            ).show()
        })

        autoDispose(viewModel.outputs.showBookTheoryTest().subscribeNoError {
            val bookTest = findViewById<ImageButton>(R.id.imgBookTest)
            if (it) {
                bookTest.visible()
            } else {
                // Gone removes the button's space entirely, unlike the invisible calls used for
                // the header.
                bookTest.gone()
            }
        })

        autoDispose(viewModel.outputs.loggedIn().subscribeNoError {
            // A present user fills the sheet with their name, falling back to email when
            // displayName is null; otherwise the sheet switches to the signed-out text with the
            // login button showing.
            if (it.isNotNull()) {
                imgDashboardIcon.setImageResource(R.drawable.ic_launcher_avatar)
                tvBottomSheetSignInEmail.text = it.getValue().displayName ?: it.getValue().email
                tvBottomSheetSignInDesc.text = getString(R.string.currently_signed_in)
                tvBottomSheetSignInPromo.text = getString(R.string.sign_in_sync_promo)
                btnBottomSheetSignInLogin.gone()
                btnBottomSheetSignInLogout.visible()
                // Uses the account photo when there is one; otherwise the default avatar is loaded
                // through Glide as well, replacing any photo from an earlier sign-in.
                if (it.getValue().profilePhoto != null) {
                    Glide.with(this)
                        .load(it.getValue().profilePhoto!!)
                        .into(imgBottomSheetSignInIcon)
                } else {
                    Glide.with(this)
                        .load(R.drawable.ic_launcher_avatar)
                        .into(imgBottomSheetSignInIcon)
                }

            } else {
                imgDashboardIcon.setImageResource(R.drawable.ic_launcher_avatar_out)
                tvBottomSheetSignInEmail.text = getString(R.string.app_name)
                tvBottomSheetSignInDesc.text = getString(R.string.not_sign_in)
                tvBottomSheetSignInPromo.text = getString(R.string.sign_up_promo)
                btnBottomSheetSignInLogin.visible()
                btnBottomSheetSignInLogout.gone()
                Glide.with(this)
                    .load(R.drawable.ic_launcher_avatar_out)
                    .into(imgBottomSheetSignInIcon)
            }
        })

        autoDispose(viewModel.outputs.clickedLogin().subscribeNoError {
            startActivityForResult(Intent(this, LoginActivity::class.java), LOGIN_REQUEST_CODE)
        })

        autoDispose(viewModel.outputs.successfullyLoggedOut().subscribeNoError {
            signInBottomSheet.hidden()
        })

        // After a successful Google sign-in the sheet closes and stored results are sent to the
        // view model to sync.
        autoDispose(viewModel.outputs.signInWithGoogleSuccess().subscribeNoError {
            signInBottomSheet.hidden()
            Logg.info("Google success callback!")
            viewModel.inputs.syncAllResultsAfterLogin()
        })

        checkDatabasePopulation()
        if (getCurrentEnv() != Env.LIVE) {
        }
    }

    private fun signInWithGoogle() {
        // Requesting the ID token with the web client id means the returned account carries a
        // token the view model can use; requestEmail adds the address that the signed-in sheet can
        // show.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        val mGoogleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(this, gso)
        val signInIntent: Intent = mGoogleSignInClient.signInIntent
        // The result comes back to onActivityResult under LOGIN_REQUEST_CODE.
        startActivityForResult(signInIntent, LOGIN_REQUEST_CODE)
    }

    private fun loadFrag(page: DashboardPage) {
        // Records the current page as a crash-report key, even when the page is already showing.
        crashManager.setKey("Current Fragment", page.name)
        // Skips the transaction when the container's latest tag already equals the page name, so
        // reselecting the current tab does not rebuild its fragment.
        if (page.name != supportFragmentManager.latestTag(R.id.container)) {
            when (page) {
                DashboardPage.HOME -> showFragment(HomeFragment(), R.id.container, page.name)
                DashboardPage.HOME_PLACEHOLDER -> showFragment(PlaceholderFragment(), R.id.container, page.name)
                DashboardPage.THEORY_TEST -> showFragment(PlanTheoryTestFragment(), R.id.container, page.name)
                DashboardPage.HAZARD_PERCEPTION -> showFragment(HazardListFragment(), R.id.container, page.name)
                DashboardPage.SHOW_ME_TELL_ME_SIGNS -> showFragment(ShowTellListFragment(), R.id.container, page.name)
                DashboardPage.SIGNS -> showFragment(SignsFragment(), R.id.container, page.name)
            }
        }
    }

    /**
     * Replaces whatever is in the container, with slide-up animations; a null tag replaces without
     * a tag, which the tag check in loadFrag would then not match.
     */
    private fun showFragment(frag: Fragment, layoutRes: Int, tag: String?) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_up_in, R.anim.slide_up_out)
        if (tag != null) {
            transaction.replace(layoutRes, frag, tag)
        } else {
            transaction.replace(layoutRes, frag)
        }
        transaction.commit()
    }

    override fun onBackPressed() {
        var exitApp = false

        // exitApp becomes true only when the booking sheet was already hidden; an open sheet is
        // closed instead.
        if (bookNowBottomSheet.state != BottomSheetBehavior.STATE_HIDDEN) {
            bookNowBottomSheet.hidden()
        } else {
            exitApp = true
        }

        // With back confirmation on, the dialog is shown whether or not a sheet was just closed,
        // and the activity finishes only on the positive button.
        if (prefs.backConfirm) {
            AlertDialog.Builder(this).setTitle(R.string.confirm_back_title)
                .setMessage(R.string.confirm_back_description)
                .setPositiveButton(R.string.confirm_back_confirm) { _, _ ->
                    finish()
                }
                .setNegativeButton(R.string.confirm_back_cancel, null)
                .create()
                .show()
        } else {
            if (exitApp) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Each known menu id maps to one page; the view model decides what is shown.
     */
    override fun onNavigationItemSelected(p0: MenuItem): Boolean {
        when (p0.itemId) {
            R.id.dashboard_hazard -> viewModel.inputs.clickPage(DashboardPage.HAZARD_PERCEPTION)
            R.id.dashboard_home -> viewModel.inputs.clickPage(DashboardPage.HOME)
            R.id.dashboard_showtell -> viewModel.inputs.clickPage(DashboardPage.SHOW_ME_TELL_ME_SIGNS)
            R.id.dashboard_signs -> viewModel.inputs.clickPage(DashboardPage.SIGNS)
            R.id.dashboard_theory -> viewModel.inputs.clickPage(DashboardPage.THEORY_TEST)
        }

        // Returning true tells BottomNavigationView to mark the tapped item as selected, including
        // ids not matched above.
        return true
    }

    override fun launchShowTell(showTell: ShowTell) {
        // The image is optional; without one the view is gone and the sheet shows only the
        // question and explanation text.
        if (showTell.image != null) {
            val imgShowTellQuestion = findViewById<ImageView>(R.id.imgShowTellQuestion)
            Glide.with(this)
                .load(showTell.image)
                .into(imgShowTellQuestion)
            imgShowTellQuestion.visible()
        } else {
            imgShowTellQuestion.gone()
        }

        // question and explanation are string resource ids resolved here.
        tvShowTellQuestion.text = getString(showTell.question)
        tvShowTellAnswer.text = getString(showTell.explanation)
        showTellBottomSheet.expand()
        // Tapping the image opens it full screen with a shared-element transition named "image";
        // the null check keeps a tap with no image from doing anything.
        imgShowTellQuestion.setOnClickListener {
            if (showTell.image != null) {
                startActivity(
                    ViewImageActivity.getIntent(applicationContext, showTell.image),
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        this,
                        imgShowTellQuestion,
                        "image"
                    ).toBundle()
                )
            }
        }
    }

    /**
     * Runs only when prefs.currentVersion differs from the stored prefs.version, then stores the
     * build's version name so the check does not repeat until they differ again.
     */
    fun checkDatabasePopulation() {
        if (prefs.currentVersion != prefs.version) {
            val update = Constants.UPDATE_NOTES_MAP[prefs.currentVersion]
            // Compares the number of bundled theory questions with the QuestionDB rows in Realm;
            // for example, 500 bundled questions and 0 stored rows means the database must be
            // filled.
            val sizeArray = resources.getStringArray(R.array.res_theory).size
            val realm = RealmDB.getInstance()
            val sizeRealm = realm.where(QuestionDB::class.java).findAll().size
            // Only the count is needed, so the Realm instance is closed right after reading it.
            realm.close()
            val realmToUpdate = Constants.UPDATE_REALM_ON.containsKey(prefs.currentVersion)

            // The update sheet opens for any of three reasons: release notes exist for
            // currentVersion, the question counts differ, or currentVersion is listed in
            // UPDATE_REALM_ON.
            if (update != null || sizeArray != sizeRealm || realmToUpdate) {
                appUpdatedBottomSheet.expand()
                vBackground.visible()
                vBackground.alpha = 0.45f

                // Notes are stored as a string resource holding HTML, so they are converted with
                // fromHtml before display.
                if (update != null) {
                    tvUpdate.text = getString(update).fromHtml()
                } else {
                    tvUpdate.gone()
                }

                // While the database is being filled the sheet cannot be hidden and has no close
                // button; the appUpdated output reverses both once population finishes.
                if (sizeArray != sizeRealm || realmToUpdate) {
                    imgUpdatingDBComplete.gone()
                    appUpdatedBottomSheet.isHideable = false
                    btnCloseAfterNew.invisible()
                    viewModel.inputs.initialDBPopulation(applicationContext)
                } else {
                    // With notes only and no database work, the progress row is removed and just
                    // the notes show.
                    rlUpdatingDB.gone()
                }
            }
        }

        prefs.version = BuildConfig.VERSION_NAME
    }

    /**
     * Opening the login box reuses the profile-image click, so both paths go through the same
     * view-model input.
     */
    override fun showLoginBox() {
        viewModel.inputs.clickProfileImage()
    }

    /**
     * All four sheets are hideable, start hidden and attach an AlphaBottomSheetFader to the same
     * vBackground view, so every sheet works the shared background.
     */
    private fun initBottomSheets() {
        val bsForBookNow = findViewById<RelativeLayout>(R.id.bottomSheetBookNow)
        bookNowBottomSheet = BottomSheetBehavior.from(bsForBookNow)
        bookNowBottomSheet.isHideable = true
        bookNowBottomSheet.hidden()
        val backgroundForBookNow: View = findViewById(R.id.vBackground)
        bookNowBottomSheet.addBottomSheetCallback(
            AlphaBottomSheetFader(
                backgroundForBookNow,
                "bookNow"
            )
            {}
        )

        val bsForShowTell = findViewById<LinearLayout>(R.id.bottomSheetShowTellQuestion)
        showTellBottomSheet = BottomSheetBehavior.from(bsForShowTell)
        showTellBottomSheet.isHideable = true
        showTellBottomSheet.hidden()
        val backgroundForShowTell: View = findViewById(R.id.vBackground)
        showTellBottomSheet.addBottomSheetCallback(
            AlphaBottomSheetFader(
                backgroundForShowTell,
                "showTell"
            )
            {}
        )

        val bsForUpdatedApp = findViewById<LinearLayout>(R.id.bottomSheetAppUpdate)
        appUpdatedBottomSheet = BottomSheetBehavior.from(bsForUpdatedApp)
        appUpdatedBottomSheet.isHideable = true
        appUpdatedBottomSheet.hidden()
        val backgroundForUpdatedApp: View = findViewById(R.id.vBackground)
        appUpdatedBottomSheet.addBottomSheetCallback(
            AlphaBottomSheetFader(
                backgroundForUpdatedApp,
                "appUpdated"
            )
            {}
        )

        val bsForSignIn = findViewById<RelativeLayout>(R.id.bottomSheetSignIn)
        signInBottomSheet = BottomSheetBehavior.from(bsForSignIn)
        signInBottomSheet.isHideable = true
        signInBottomSheet.hidden()
        val backgroundForSignIn: View = findViewById(R.id.vBackground)
        signInBottomSheet.addBottomSheetCallback(
            AlphaBottomSheetFader(
                backgroundForSignIn,
                "signIn"
            )
            {}
        )

        // Tapping the dimmed background closes every sheet, except the update sheet while it is
        // locked during database population.
        vBackground.setOnClickListener {
            bookNowBottomSheet.hidden()
            showTellBottomSheet.hidden()
            if (appUpdatedBottomSheet.isHideable) {
                appUpdatedBottomSheet.hidden()
            }
            signInBottomSheet.hidden()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // getSignedInAccountFromIntent wraps the returned data; getResult either gives the account
        // or throws ApiException with a status code.
        if (requestCode == LOGIN_REQUEST_CODE) {
            Logg.debug(data.toString())
            val task =
                GoogleSignIn.getSignedInAccountFromIntent(data)

            try {
                val account = task.getResult(ApiException::class.java)

                // A non-null account is passed to the view model, which later answers through
                // signInWithGoogleSuccess.
                if (account != null) {
                    viewModel.inputs.signInGoogle(account)
                } else {
                    crashManager.log("Google Sign in - Task response is null")
                    Toast.makeText(
                        applicationContext,
                        "Sign in failed - An error occurred with the sign in request. Please try again",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: ApiException) {
                // Developer, general and internal errors are reported to the crash manager; they
                // then fall through to the generic toast below. For example, DEVELOPER_ERROR is
                // logged and then shows "Sign in failed!".
                if (e.statusCode == CommonStatusCodes.DEVELOPER_ERROR ||
                    e.statusCode == CommonStatusCodes.ERROR ||
                    e.statusCode == CommonStatusCodes.INTERNAL_ERROR
                ) {
                    crashManager.logException("Google sign in threw error", e)
                }

                // Network and timeout failures get a connection hint, cancellation by the user is
                // only logged, and every other code gets the generic message.
                if (e.statusCode == CommonStatusCodes.NETWORK_ERROR ||
                    e.statusCode == CommonStatusCodes.TIMEOUT
                ) {
                    Toast.makeText(
                        applicationContext,
                        "Sign in failed! Please check your network connection",
                        Toast.LENGTH_LONG
                    ).show()
                } else if (e.statusCode == CommonStatusCodes.CANCELED ||
                    e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                ) {
                    Logg.info("Google sign in failed")
                } else {
                    Toast.makeText(
                        applicationContext,
                        "Sign in failed! ",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        if (requestCode == SETTINGS_CODE) {
            // Reapplies the dark or light style according to the preference, since settings may
            // have changed it.
            val theme = if (prefs.isThemeDark) styleDark() else styleLight()
            setTheme(theme)

            // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK clears the current task before
            // starting, so the relaunched dashboard replaces this one with the new theme.
            if (data?.getBooleanExtra(SETTINGS_THEME_CHANGED, false) == true) {
                val intent = Intent(this, DashboardActivity::class.java)
                intent.apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                startActivity(intent)
            }
        }
    }
}
