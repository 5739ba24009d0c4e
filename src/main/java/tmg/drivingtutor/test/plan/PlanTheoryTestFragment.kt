/*
 * Lets the user plan a theory test by choosing the number of questions, the question categories
 * and whether to run a timer. Button clicks and adapter callbacks go to viewModel.inputs. Each
 * viewModel output stream is subscribed in observeViewModel and updates the buttons, lists and
 * bottom sheet, or starts the test or revision screen. The lateinit adapters and sheet behavior
 * are assigned in initViews, so they must exist before any output reaches those subscribers.
 * Otherwise Kotlin throws UninitializedPropertyAccessException.
 */
package tmg.drivingtutor.test.plan

import android.content.Intent
import android.os.Handler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.android.synthetic.main.fragment_start_theory_test.*

import org.koin.android.viewmodel.ext.android.viewModel

import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.test.TheoryTestActivity
import tmg.drivingtutor.test.revision.RevisionActivity
import tmg.drivingtutor.utils.AlphaBottomSheetFader
import tmg.drivingtutor.utils.Logg
import tmg.drivingtutor.utils.base.BaseFragment
import tmg.utilities.extensions.click
import tmg.utilities.extensions.hidden
import tmg.utilities.extensions.subscribeNoError

/**
 * The fragment itself is the callback passed to both list adapters, so taps on question counts and
 * categories return here.
 */
class PlanTheoryTestFragment : BaseFragment(), ChooseNumberOfQuestionsCallback, SelectCategoriesCallback {
	
	private val viewModel: PlanTheoryTestVM by viewModel()
	private lateinit var numberOfQuestionsAdapter: ChooseNumberAdapter
	private lateinit var selectCategoriesAdapter: SelectCategoriesAdapter
	/**
	 * Shared by initBottomSheets, choose() and the categoriesChosen subscriber, which each open or
	 * hide the same sheet.
	 */
	private lateinit var bottomSheetSelectCategories: BottomSheetBehavior<LinearLayout>
	
	override fun initViews() {
		super.initViews()
		
		initBottomSheets()
		
		//Initialise choose number of questions list
		numberOfQuestionsAdapter = ChooseNumberAdapter(this, emptyList())
		// The list starts empty and is filled only when the numberOfQuestions output emits.
		val horizontalLayout = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
		rvNumberOfQuestions.adapter = numberOfQuestionsAdapter
		rvNumberOfQuestions.layoutManager = horizontalLayout
	}
	
	/**
	 * Initialise bottom sheet
	 */
	private fun initBottomSheets() {
		//Select category
		bottomSheetSelectCategories = BottomSheetBehavior.from(llSelectCategories)
		// The sheet starts hidden and is opened only through choose().
		bottomSheetSelectCategories.hidden()
		bottomSheetSelectCategories.addBottomSheetCallback(
			AlphaBottomSheetFader(
				vSelectCategoryCover,
				"selectCategories"
			)
		)
		// Every category row is rebuilt with its selected flag on each categoriesChosen emission.
		selectCategoriesAdapter = SelectCategoriesAdapter(this, isDarkMode())
		rvSelectCategories.adapter = selectCategoriesAdapter
		rvSelectCategories.layoutManager = LinearLayoutManager(context)
		// Tapping the dimmed cover behind the sheet closes it.
		vSelectCategoryCover.setOnClickListener { bottomSheetSelectCategories.hidden() }
	}
	
	override fun observeViewModel() {
		
		//Click categories: All
		btnAllCategories.click().subscribe { viewModel.inputs.categoryAll() }.autoDispose()
		//Choose specific categories
		btnChooseCategories.click().subscribeNoError {
			//Choose
			if (selectCategoriesAdapter.isAllSelected()) {
				// When every category is already ticked, the choice is reset to an empty list
				// before the sheet opens.
				viewModel.inputs.categoriesChosen(emptyList())
			}
			choose()
		}.autoDispose()
		
		btnYes.click().subscribeNoError {
			viewModel.inputs.enableTime(true)
		}.autoDispose()
		
		btnNo.click().subscribeNoError {
			viewModel.inputs.enableTime(false)
		}.autoDispose()
		
		btnStart.click().subscribeNoError {
			viewModel.inputs.startTest()
		}.autoDispose()
		
		btnRevision.click().subscribeNoError {
			viewModel.inputs.clickRevise()
		}.autoDispose()
		
		//Categories chosen
		viewModel.outputs.categoriesChosen().subscribeNoError { chosen ->
			//Set adapter selected
			selectCategoriesAdapter.replaceAll(
				QuestionCategories.values().map { category ->
					SelectCategoriesModel(category, chosen.contains(category))
				}
			)
			//Update button selected states
			if (chosen.size == QuestionCategories.values().size) {
				// For example, if every QuestionCategories value is chosen, the sheet closes and
				// only "All" is highlighted.
				bottomSheetSelectCategories.hidden()
				
				btnAllCategories.isSelected = true
				btnChooseCategories.isSelected = false
				
			} else if (chosen.isEmpty()) {
				// With no category chosen, neither category button is highlighted.
				bottomSheetSelectCategories.hidden()
				btnAllCategories.isSelected = false
				btnChooseCategories.isSelected = false
				
			} else {
				// With a partial choice, the sheet stays in its current state.
				btnAllCategories.isSelected = false
				btnChooseCategories.isSelected = true
			}
		}.autoDispose()
		
		//Number of questions
		viewModel.outputs.numberOfQuestions().subscribeNoError { (list, index) ->
			numberOfQuestionsAdapter.list = list
			numberOfQuestionsAdapter.notifyDataSetChanged()
			// An index of -1 means no count is selected, so no scroll happens.
			notifyPosition(index)
		}.autoDispose()
		
		//Time enabled
		viewModel.outputs.timeEnabled().subscribeNoError { enabled ->
			timeEnabled(enabled)
		}.autoDispose()
		
		//Start test
		viewModel.outputs.startTheoryTest().subscribeNoError {
			Logg.debug("Run Timer ${it.runTimer}")
			// The non-null assertion throws if the fragment is detached when the event arrives.
			startActivity(TheoryTestActivity.intent(context!!, it.numberOfQuestions, it.runTimer, it.categories))
		}.autoDispose()
		
		//Start valid
		viewModel.outputs.isValid().subscribeNoError { isValid ->
			//Start enabled
			btnStart.isEnabled = isValid
			// When the plan is not valid, the start button is disabled and dimmed to half opacity.
			btnStart.alpha = if (isValid) 1f else 0.5f
		}.autoDispose()
		
		//Revision clicked
		viewModel.outputs.reviseClicked().subscribeNoError {
			startActivity(Intent(context!!, RevisionActivity::class.java))
		}.autoDispose()
	}
	
	fun notifyPosition(pos: Int) {
		if(pos != -1) {
			// The 200 ms delay runs after notifyDataSetChanged. The list may be gone when the
			// delayed code runs, so it is null-checked.
			Handler().postDelayed({
				if (rvNumberOfQuestions != null) rvNumberOfQuestions!!.smoothScrollToPosition(pos)
			}, 200)
		}
	}
	
	/*
	BOTTOM SHEETS
	 */
	
	/**
	 * Open select categories
	 */
	private fun choose() {
		// Half-expanded rather than fully expanded.
		bottomSheetSelectCategories.setState(BottomSheetBehavior.STATE_HALF_EXPANDED)
	}
	
	/**
	 * Time remaining enabled
	 */
	private fun timeEnabled(enabled: Boolean) {
		btnYes.isSelected = enabled
		// Exactly one of Yes or No is highlighted at a time.
		btnNo.isSelected = !enabled
	}
	
	
	/*
	CALLBACKS
	 */
	
	override fun numberClicked(number: Int) {
		// Forwards the tapped count. The highlight changes only through the numberOfQuestions
		// output.
		viewModel.inputs.numberOfQuestions(number)
	}
	
	override fun categorySelect(category: QuestionCategories, selected: Boolean) {
		// Selection changes pass through the view model, which re-emits the full chosen list.
		viewModel.inputs.categoriesSelect(category, selected)
	}
	
	override fun layoutId(): Int = R.layout.fragment_start_theory_test
}
