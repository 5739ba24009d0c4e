/*
 * Shows the home screen: past test results grouped under date headers, plus a graph of their
 * percentages. observeViewModel pushes each list from previousTests into both the adapter and the
 * graph. Row clicks arrive through HomeCallback and become view model inputs or a ResultActivity
 * launch. The adapter is lateinit, so initViews must set it before previousTests emits.
 */
package tmg.drivingtutor.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.koin.android.viewmodel.ext.android.viewModel

import tmg.drivingtutor.R
import tmg.drivingtutor.results.ResultActivity
import tmg.drivingtutor.test.starred.StarredActivity
import tmg.drivingtutor.utils.ConfirmDialog
import tmg.drivingtutor.utils.Logg
import tmg.drivingtutor.utils.base.BaseFragment
import tmg.drivingtutor.utils.views.ResultGraphView
import tmg.utilities.extensions.subscribeNoError

class HomeFragment : BaseFragment(), HomeCallback {

    private val viewModel: HomeVM by viewModel()
    lateinit var activityContext: Context
    lateinit var adapter: HomeAdapter

    override fun layoutId(): Int = R.layout.fragment_home

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        super.initViews()
        adapter = HomeAdapter(this)

        view!!.findViewById<RecyclerView>(R.id.rvResults).layoutManager = LinearLayoutManager(context!!)
        view!!.findViewById<RecyclerView>(R.id.rvResults).adapter = adapter

        initGraph()
        viewModel.inputs.initViews()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for the confirm dialog in clickResultDelete.
        activityContext = context
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(if (isDarkMode()) R.menu.home_menu_dark else R.menu.home_menu_light, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_home -> {
                // menu_home opens the starred screen; the call to super still decides the return
                // value.
                startActivity(Intent(context, StarredActivity::class.java))
                super.onOptionsItemSelected(item)
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun observeViewModel() {
        // These two handlers are empty; the visible list changes only when previousTests emits.
        autoDispose(viewModel.outputs.sessionStarred().subscribeNoError { })
        autoDispose(viewModel.outputs.sessionDeleted().subscribe { })
        autoDispose(
                viewModel.outputs.previousTests().subscribe(
                        {
                            // Each emission replaces the whole list and redraws the graph from the
                            // same data.
                            adapter.replaceAll(it)
                            populateGraph(it)
                        },
                        {
                            it.printStackTrace()
                            print(it)
                        }
                )
        )
        autoDispose(
                viewModel.outputs.theoryTestsUpdated().subscribeNoError {
                    Logg.debug("Theory Test list - Successful updates")
                }
        )

    }

    fun populateGraph(list: List<HomeResultSuperModel>) {
        // Only result rows are plotted, each as its date and a 0 to 1 fraction, e.g. 43 of 50
        // gives 86, plotted as 0.86.
        view!!.findViewById<ResultGraphView>(R.id.chart).setValues(list.filterIsInstance<HomeResultModel>().map { Pair(it.date, it.getPercentage() / 100F) })
        view!!.findViewById<ResultGraphView>(R.id.chart).startData()
    }

    fun initGraph() {
    }

    override fun clickResult(id: String, sessionId: String) {
        // Opens the result screen by session id; the result id is not used.
        startActivity(ResultActivity.intent(context!!, sessionId))
    }

    override fun clickResultStar(id: String, sessionId: String, isStarred: Boolean) {
        // Forwards the session id and star state to the view model; the result id is not used.
        viewModel.inputs.markStarred(sessionId, isStarred)
    }

    override fun clickResultDelete(id: String, sessionId: String) {
        // Deletion happens only if the user confirms the dialog.
        ConfirmDialog.deleteDialog(activityContext) {
            viewModel.inputs.deleteSession(sessionId)
        }.show()
    }


}
