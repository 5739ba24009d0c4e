/*
 * Shows the privacy policy text, parsed from an HTML string resource, under a toolbar with its
 * back navigation enabled.
 */
package tmg.drivingtutor.privacypolicy

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_privacy_policy.*
import tmg.drivingtutor.R
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.utilities.extensions.fromHtml
import tmg.utilities.extensions.initToolbar

class PrivacyPolicyActivity : BaseActivity() {

    // region Overriden Methods
    override fun layoutId(): Int = R.layout.activity_privacy_policy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(R.id.toolbar, true)
        slide()

        tvPrivacyPolicy.text = getString(R.string.privacy_policy).fromHtml()
        // Without LinkMovementMethod, links parsed from the HTML would appear but would not
        // respond to taps.
        tvPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun observeViewModel() {

    }
    // endregion
}
