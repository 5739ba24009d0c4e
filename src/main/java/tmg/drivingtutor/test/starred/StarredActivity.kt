/*
 * Shows starred, completed test sessions in a list grouped under date headers, and forwards row
 * clicks to the view model. onCreate wires the adapter with this activity as its callback.
 * observeViewModel subscribes to each view model output and ties every subscription to
 * autoDispose.
 */
package tmg.drivingtutor.test.starred

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_starred.*
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.home.HomeAdapter
import tmg.drivingtutor.home.HomeCallback
import tmg.drivingtutor.results.ResultActivity
import tmg.drivingtutor.utils.ConfirmDialog
import tmg.drivingtutor.utils.Logg
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.utilities.extensions.initToolbar
import tmg.utilities.extensions.subscribeNoError
import tmg.utilities.extensions.views.gone
import tmg.utilities.extensions.views.visible

class StarredActivity : BaseActivity(), HomeCallback {
    override fun layoutId() = R.layout.activity_starred
    private val viewModel: StarredVM by viewModel()
    lateinit var adapter: HomeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = HomeAdapter(this)

        rvStarred.layoutManager = LinearLayoutManager(this)
        rvStarred.adapter = adapter

        initToolbar(R.id.toolbar, true)

        slide()
    }

    override fun observeViewModel() {

        // The empty bodies still matter: the star and delete chains only run their Realm writes
        // and Firebase calls while subscribed, so dropping these subscriptions would make
        // markStarred and deleteSession do nothing.
        autoDispose(viewModel.outputs.sessionStarred() subscribeNoError {
        })
        autoDispose(viewModel.outputs.sessionDeleted() subscribeNoError {
        })
        autoDispose(viewModel.outputs.sections() subscribeNoError {
            adapter.replaceAll(it)
            // An empty list shows the no-results view instead of a blank list.
            if (it.isEmpty()) llNoResults.visible() else llNoResults.gone()
        })

        autoDispose(viewModel.outputs.theoryTestSynced() subscribeNoError {
            Logg.debug("Theory test synced")
        })
    }

    override fun clickResult(id: String, sessionId: String) {
        // The row id is ignored; the result screen opens by session id.
        startActivity(ResultActivity.intent(this, sessionId))
    }

    override fun clickResultStar(id: String, sessionId: String, isStarred: Boolean) {
        viewModel.inputs.markStarred(sessionId, isStarred)
    }

    override fun clickResultDelete(id: String, sessionId: String) {
        // Ask for confirmation before deleting the session
        ConfirmDialog.deleteDialog(this) {
            viewModel.inputs.deleteSession(sessionId)
        }.show()
    }
}
