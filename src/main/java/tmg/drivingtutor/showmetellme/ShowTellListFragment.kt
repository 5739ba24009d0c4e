/*
 * Shows every ShowTell entry in a RecyclerView. initViews creates the adapter with this fragment
 * as its click callback and then calls load, whose list reaches the adapter through the
 * allQuestions subscription. A tap on a row comes back through showTellSelected and is passed to
 * the host activity, while each questionClicked emission opens an item dialog.
 */
package tmg.drivingtutor.showmetellme

import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.fragment_show_tell_list.*
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.ShowTell
import tmg.drivingtutor.utils.base.BaseFragment
import tmg.utilities.extensions.subscribeNoError

class ShowTellListFragment : BaseFragment(),
    ShowTellCallback {

    private val viewModel: ShowTellListVM by viewModel()

    lateinit var adapter: ShowTellAdapter

    override fun layoutId(): Int = R.layout.fragment_show_tell_list

    var callback: ShowTellDashboardDataConnector? = null
    lateinit var detailsBottomSheet: BottomSheetBehavior<LinearLayout>


    override fun initViews() {
        super.initViews()
        adapter = ShowTellAdapter(this)
        rvShowTell.adapter = adapter
        rvShowTell.layoutManager = LinearLayoutManager(context)
        viewModel.inputs.load()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host only becomes the callback if it implements the connector; otherwise callback
        // stays null and taps do nothing.
        if (context is ShowTellDashboardDataConnector) {
            callback = context
        }
    }


    override fun observeViewModel() {
        autoDispose(viewModel.outputs
            .allQuestions()
            .subscribeNoError { adapter.replaceAll(it) }
        )


        autoDispose(viewModel.outputs
            .questionClicked()
            .subscribeNoError {
                // The dialog receives the entry's ordinal, which ShowTellItemVM uses as its index.
                ShowTellItemDialogFragment.getInstance(it.ordinal)
                    .show(activity?.supportFragmentManager!!, "SIGN_TELL")
            }
        )


    }


    override fun showTellSelected(id: Int) {
        callback?.launchShowTell(ShowTell.getById(id))
    }
}
