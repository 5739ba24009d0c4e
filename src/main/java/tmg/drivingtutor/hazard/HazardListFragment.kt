/*
 * Shows hazard videos in a vertical list. It builds its adapter with itself as the row callback,
 * then asks the view model to publish the video links. Each list the view model emits replaces the
 * adapter's contents, and a tapped id opens the video screen. Both subscriptions are handed to
 * autoDispose.
 */
package tmg.drivingtutor.hazard

import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_hazard_list.*
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.hazard.view.HazardVideoActivity
import tmg.drivingtutor.utils.Logg
import tmg.drivingtutor.utils.base.BaseFragment
import tmg.utilities.extensions.subscribeNoError

class HazardListFragment : BaseFragment(), HazardListCallback {

    private val viewModel: HazardListVM by viewModel()
    /**
     * Assigned in initViews; reading it earlier throws, so no list may arrive before initViews has
     * run.
     */
    lateinit var adapter: HazardListAdapter

    override fun initViews() {
        super.initViews()
        adapter = HazardListAdapter(this)

        rvHazardList.adapter = adapter
        rvHazardList.layoutManager = LinearLayoutManager(context!!)

        viewModel.inputs.initViews()
    }

    override fun observeViewModel() {
        viewModel.outputs.hazardVideos()
                .subscribeNoError {
                    adapter.replaceAll(it)
                }
                .let { autoDispose(it) }

        viewModel.outputs.hazardPerceptionUpdated()
                .subscribeNoError {
                    Logg.debug("Hazard list - Successful updates")
                }
                .let { autoDispose(it) }
    }

    override fun layoutId(): Int = R.layout.fragment_hazard_list

    override fun hazardClicked(id: Int) {
        startActivity(HazardVideoActivity.intent(context!!, id))
    }
}
