/*
 * Lists every question category and opens the all-questions theory test for the one tapped.
 * initViews builds the adapter with this fragment as its callback and attaches it to the
 * RecyclerView. observeViewModel replaces the adapter's contents with each sections emission.
 * clickedSection starts TheoryTestAllActivity with the tapped category's key.
 */
package tmg.drivingtutor.test.revision

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.koin.android.viewmodel.ext.android.viewModel

import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.test.all.TheoryTestAllActivity
import tmg.drivingtutor.utils.base.BaseFragment
import tmg.utilities.extensions.subscribeNoError

class RevisionFragment: BaseFragment(), RevisionCallback {

    private val viewModel: RevisionVM by viewModel()
    lateinit var adapter: RevisionAdapter

    override fun layoutId() = R.layout.fragment_revision

    override fun initViews() {
        super.initViews()
        adapter = RevisionAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.rvRevision).apply {
            layoutManager = LinearLayoutManager(this@RevisionFragment.context)
        }
        requireView().findViewById<RecyclerView>(R.id.rvRevision).adapter = adapter
    }

    override fun observeViewModel() {
        autoDispose(
            viewModel.outputs.sections().subscribeNoError {
                // The adapter is lateinit, so this relies on initViews having run before the first
                // emission arrives.
                adapter.replaceAll(it)
            }
        )
    }

    override fun clickedSection(category: QuestionCategories) {
        // Only the category key goes into the intent, not the enum value itself.
        startActivity(TheoryTestAllActivity.intent(requireContext(),category.key))
    }
}
