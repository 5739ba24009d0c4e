/*
 * Displays release notes. onCreate passes the application context into the view model. Its output
 * emits one HTML string, which observeViewModel converts with fromHtml and shows in the content
 * TextView.
 */
package tmg.drivingtutor.settings.releasenotes

import android.os.Bundle
import android.widget.TextView
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.utilities.extensions.fromHtml
import tmg.utilities.extensions.initToolbar
import tmg.utilities.extensions.subscribeNoError

class ReleaseNotesActivity : BaseActivity() {

    private val viewModel: ReleaseNotesVM by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        slide()
        //Initialize Toolbar
        initToolbar(R.id.toolbar, true)
        // Nothing is shown until this runs, because the notes observable only maps values pushed
        // through initViews.
        viewModel.inputs.initViews(applicationContext)
    }

    override fun layoutId(): Int {
        return R.layout.activity_release_notes
    }

    override fun observeViewModel() {
        autoDispose(
            viewModel.outputs.releaseNotes().subscribeNoError {
                findViewById<TextView>(R.id.tvContent).text = it.fromHtml()
            })

    }
}
