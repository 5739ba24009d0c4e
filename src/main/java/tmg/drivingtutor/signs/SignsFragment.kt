/*
 * Lists the sign categories and opens the details screen for the chosen one. Taps come through
 * categorySelected() into the view model, which emits the category back on signCategoryClicked().
 * The fragment then starts the details activity with the category's string form as its id. The
 * category list fills the adapter and sets the count label.
 */
package tmg.drivingtutor.signs

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_signs.*

import org.koin.android.viewmodel.ext.android.viewModel

import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.SignCategories
import tmg.drivingtutor.utils.base.BaseFragment
import tmg.utilities.extensions.subscribeNoError

class SignsFragment : BaseFragment(), SignsCategoryCallback {

    private val viewModel: SignsVM by viewModel()

    lateinit var adapter: SignsCategoriesAdapter

    override fun layoutId(): Int = R.layout.fragment_signs

    override fun categorySelected(category: SignCategories) {
        viewModel.inputs.clickSignCategory(category)
    }

    override fun initViews() {
        super.initViews()

        // The lateinit adapter must be assigned before any category list reaches replaceAll, or
        // that call throws.
        adapter = SignsCategoriesAdapter(this)
        rvSigns.adapter = adapter
        rvSigns.layoutManager = LinearLayoutManager(context)

        viewModel.inputs.load()
    }

    override fun observeViewModel() {
        viewModel.outputs.signCategoryClicked().subscribeNoError {
            // context!! throws if the fragment is detached when the click arrives.
            val intent = SignsDetailsActivity.intent(context!!, it.toString())
            startActivity(intent)
        }.autoDispose()

        viewModel.outputs.signCategories().subscribeNoError {
            adapter.replaceAll(it)
            tvCount.text = getString(R.string.signs_x_categories, it.size)
        }.autoDispose()
    }

}
