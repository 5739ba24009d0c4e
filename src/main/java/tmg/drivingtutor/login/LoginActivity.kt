/*
 * Runs the Google sign-in screen. A button click goes to the view model, which asks this activity
 * to launch Google's sign-in intent. The account that comes back goes to the view model, and its
 * success output closes the screen with RESULT_OK. While a request is pending, enableInputs(false)
 * shows the progress bar, dims the button and locks the slide-back gesture; the success path and
 * the failures handled in onActivityResult call enableInputs(true). The description text is parsed
 * from HTML, and each of its links is rewired to open the privacy policy screen.
 */
package tmg.drivingtutor.login

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes

import tmg.drivingtutor.R
import tmg.drivingtutor.crash.CrashManager
import tmg.drivingtutor.privacypolicy.PrivacyPolicyActivity
import tmg.drivingtutor.utils.Logg
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.utilities.extensions.click
import tmg.utilities.extensions.fromHtml
import tmg.utilities.extensions.initToolbar
import tmg.utilities.extensions.subscribeNoError

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class LoginActivity : BaseActivity() {

    companion object {
        /**
         * Request code that onActivityResult matches to pick out the Google sign-in result;
         * results with any other code are ignored there.
         */
        const val INTENT_GOOGLE_SIGN_IN = 1001
    }

    private val viewModel: LoginVM by viewModel()
    /**
     * Receives a log line for a null account and an exception report for error-type ApiException
     * codes.
     */
    private val crashManager: CrashManager by inject()

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The up arrow shown here is handled in onOptionsItemSelected.
        initToolbar(R.id.toolbar, isBackAvailable = true)

        // listen for slide back gesture
        slide()

        initPrivacyPolicy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Sends the toolbar up arrow through onBackPressed, so it also sets RESULT_CANCELED.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * Feeds button clicks into the view model and reacts to its two outputs: the request output
     * launches the Google intent, and the success output finishes the activity.
     */
    override fun observeViewModel() {
        // click inputs
        findViewById<Button>(R.id.btnSignInGoogle)
                .click()
                .subscribeNoError {
                    viewModel.inputs.clickSignInGoogle()
                    // Inputs are disabled right after the click, so a second tap cannot start
                    // another sign-in while the first is pending.
                    enableInputs(false)
                }
                .autoDispose()

        // sign in outputs
        viewModel.outputs.signInWithGoogleRequested()
                .subscribeNoError {
                    signInWithGoogle()
                }.autoDispose()

        viewModel.outputs.signInWithGoogleSuccess()
                .subscribeNoError {
                    enableInputs(true)
                    // RESULT_OK tells the caller that sign-in completed before finish returns to
                    // it.
                    setResult(RESULT_OK)
                    finish()
                }
                .autoDispose()
    }

    private fun initPrivacyPolicy() {
        val tvDesc = findViewById<TextView>(R.id.tvDesc)
        val desc = getString(R.string.sign_in_desc)
        setTextViewHTML(tvDesc, desc)
    }


    /**
     * Swaps one URLSpan for a ClickableSpan with the same start, end and flags, so tapping that
     * text opens PrivacyPolicyActivity instead of the span's URL. The old span is removed after
     * the new one is set, leaving only the in-app action on the range.
     */
    protected fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {

            override fun onClick(view: View) {
                startActivity(Intent(this@LoginActivity, PrivacyPolicyActivity::class.java))
            }
        }
        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    /**
     * Parses the string as HTML, then replaces every URLSpan found between 0 and the text length.
     * Without LinkMovementMethod the spans would show but not respond to taps.
     */
    protected fun setTextViewHTML(text: TextView, html: String) {
        val sequence = html.fromHtml()
        val strBuilder = SpannableStringBuilder(sequence)
        val urls = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
        for (span in urls) {
            makeLinkClickable(strBuilder, span)
        }
        text.text = strBuilder
        text.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onBackPressed() {
        // Set before super.onBackPressed, so the caller sees a cancellation.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }


    /**
     * Asks for an ID token for the web client id plus the email. LoginVM later passes that ID
     * token to Firebase, and the result comes back through onActivityResult under
     * INTENT_GOOGLE_SIGN_IN.
     */
    private fun signInWithGoogle() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()

        val mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        val signInIntent = mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent, INTENT_GOOGLE_SIGN_IN)
    }

    private fun enableInputs(enable: Boolean) {
        // With enable=false the progress bar is visible, the button is disabled at 0.5 alpha and
        // the slider is locked; true reverses all three.
        findViewById<ProgressBar>(R.id.pbLoading).visibility = if (enable) View.GONE else View.VISIBLE
        findViewById<Button>(R.id.btnSignInGoogle).isEnabled = enable
        findViewById<Button>(R.id.btnSignInGoogle).alpha = if (enable) 1.0f else 0.5f
        if (!enable) {
            // slider is nullable, so the lock and unlock are skipped when it is absent.
            slider?.lock()
        }else{
            slider?.unlock()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == INTENT_GOOGLE_SIGN_IN) {
            Logg.debug(data.toString())
            // getResult with ApiException::class rethrows a failed task as an ApiException, which
            // the catch below handles.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                if (account != null) {
                    // Inputs stay disabled here; they are re-enabled when the view model's success
                    // output fires.
                    viewModel.inputs.signInGoogle(account)
                } else {
                    crashManager.log("Google Sign in - Task response is null")
                    enableInputs(true)
                    Toast.makeText(applicationContext, "Sign in failed - An error occurred with the sign in request. Please try again", Toast.LENGTH_LONG).show()
                }

            } catch (exception: ApiException) {
                // Only these three codes go to crash reporting; network, timeout and cancel codes
                // only show a toast or are ignored.
                if (exception.statusCode == CommonStatusCodes.DEVELOPER_ERROR || exception.statusCode == CommonStatusCodes.ERROR || exception.statusCode == CommonStatusCodes.INTERNAL_ERROR) {
                    crashManager.logException("Google sign in threw error", exception)
                }
                // The ApiException status code indicates the detailed failure reason.
                when (exception.statusCode) {
                    CommonStatusCodes.NETWORK_ERROR,
                    CommonStatusCodes.TIMEOUT -> Toast.makeText(applicationContext, "Sign in failed! Please check your network connection", Toast.LENGTH_LONG).show()
                    // A user cancellation shows no toast; it only re-enables the inputs below.
                    CommonStatusCodes.CANCELED,
                    GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> {
                    }
                    else -> Toast.makeText(applicationContext, "Sign in failed! ", Toast.LENGTH_LONG).show()
                }
                // Every ApiException path ends here, so the button works again.
                enableInputs(true)
            }
        }
    }

}
