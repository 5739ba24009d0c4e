/*
 * Runs a timed or untimed theory test screen. The view model either starts a new session or
 * reopens an existing one. This activity forwards button, menu and back presses to the view
 * model's inputs and renders its outputs: the question list in a non-swipeable pager, flagged and
 * unanswered lists in bottom sheets, and a confirm sheet. When the test ends, by timer expiry or
 * by the user submitting, the session is marked submitted. The returned session id is kept, a
 * full-screen ad may show, and when the ad finishes or fails the result screen is opened and this
 * activity closes.
 */
package tmg.drivingtutor.test

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import kotlin.math.min

import kotlinx.android.synthetic.main.activity_theory_test.*

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

import tmg.drivingtutor.R
import tmg.drivingtutor.crash.CrashManager
import tmg.drivingtutor.db.constants.QuestionCategories
import tmg.drivingtutor.results.ResultActivity
import tmg.drivingtutor.test.theory.ListOfQuestionsAdapter
import tmg.drivingtutor.test.theory.ListOfQuestionsCallback
import tmg.drivingtutor.test.theory.ListOfQuestionsItem
import tmg.drivingtutor.test.theory.TheoryTestEndDataConnector
import tmg.drivingtutor.test.theory.TheoryTestEndNotifier
import tmg.drivingtutor.test.theory.TheoryTestPagerAdapter
import tmg.drivingtutor.utils.AdvertTypes
import tmg.drivingtutor.utils.AlphaBottomSheetFader
import tmg.drivingtutor.utils.Constants
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.drivingtutor.utils.views.LockedViewPager
import tmg.drivingtutor.utils.views.TheoryTestTimerProgressView
import tmg.drivingtutor.utils.views.TheoryTestTimerProgressViewCallback
import tmg.utilities.extensions.expand
import tmg.utilities.extensions.hidden
import tmg.utilities.extensions.initToolbar
import tmg.utilities.extensions.click
import tmg.utilities.extensions.subscribeNoError

/**
 * Acts as its own listener for the pager, the timer view, the question lists, the end-page data
 * connector and dialog clicks, so each of those callbacks lands in a method below.
 */
class TheoryTestActivity : BaseActivity(), ListOfQuestionsCallback, ViewPager.OnPageChangeListener,
        TheoryTestTimerProgressViewCallback, TheoryTestEndNotifier, DialogInterface.OnClickListener {


    companion object {

        val INTENT_CATEGORIES = "INTENT_CATEGORIES"
        val INTENT_NUMBER_OF_QUESTIONS = "INTENT_NUMBER_OF_QUESTIONS"
        val INTENT_ENABLE_TIMER = "INTENT_ENABLE_TIMER"
        val INTENT_SESSION_ID = "INTENT_SESSION_ID"

        /**
         * Builds the launch intent for a fresh test; categories travel as their string keys and
         * are read back as the array below.
         */
        fun intent(context: Context, numberOfQuestions: Int, timer: Boolean, categories: List<QuestionCategories>): Intent {
            val intent = Intent(context, TheoryTestActivity::class.java)
            intent.putExtra(INTENT_NUMBER_OF_QUESTIONS, numberOfQuestions)
            intent.putExtra(INTENT_ENABLE_TIMER, timer)
            intent.putStringArrayListExtra(INTENT_CATEGORIES, ArrayList(categories.map { it.key }))
            return intent
        }

        /**
         * Builds the launch intent for reopening an existing session; only the id is sent, so the
         * other extras read in arguments fall back to bundle defaults.
         */
        fun intent(context: Context, sessionId: String): Intent {
            val intent = Intent(context, TheoryTestActivity::class.java)
            intent.putExtra(INTENT_SESSION_ID, sessionId)
            return intent
        }
    }

    private val viewModel: TheoryTestVM by viewModel()
    private val crashManager: CrashManager by inject()
    private lateinit var adapter: TheoryTestPagerAdapter
    /**
     * Requested count from the intent, used for the timer length and the end-of-questions page
     * check.
     */
    private var numberOfQuestions: Int? = null
    /**
     * Actual number of questions delivered by the view model, used as the divisor for pager
     * progress.
     */
    private var calculatedNumberOfQuestions: Int = 0
    private var categories: Array<String>? = null
    private var enableTimer: Boolean? = null
    private var sessionId: String? = null
    /**
     * Id emitted once the session is submitted; loadResults needs it to be set first.
     */
    private var submittedSessionId: String? = null

    override fun arguments(bundle: Bundle) {
        super.arguments(bundle)
        // getInt and getBoolean return 0 and false when the extra is absent, so a session-id
        // launch still leaves these non-null and the timer is disabled.
        numberOfQuestions = bundle.getInt(INTENT_NUMBER_OF_QUESTIONS)
        categories = bundle.getStringArrayList(INTENT_CATEGORIES)?.toTypedArray()
        enableTimer = bundle.getBoolean(INTENT_ENABLE_TIMER)
        sessionId = bundle.getString(INTENT_SESSION_ID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(R.id.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)
        // The pager adapter starts empty and is filled when the questions output emits.
        adapter = TheoryTestPagerAdapter(emptyList(), supportFragmentManager, numberOfQuestions, categories?.size ?:  0, enableTimer)
        vpMain.setAdapter(adapter)
        vpMain.addOnPageChangeListener(this)
        vpMain.useScale()
        // Swiping is off, so page changes only come from view-model goToPage events.
        vpMain.setPagingEnabled(false)
        initBottomSheet()

        // A session id selects resume; otherwise the new-session path dereferences the count,
        // categories and timer flag, which a new-test intent always supplies.
        if (sessionId != null) {
            viewModel.inputs.startSession(sessionId!!)
        } else {
            viewModel.inputs.startNewSession(numberOfQuestions!!, categories!!.toList(), enableTimer!!)
        }

        if (enableTimer!!) {

            pvMain.setProgress(0.4f)
            // Total countdown is questions times the per-question allowance, e.g. 10 questions
            // give ten times that constant in seconds.
            pvMain.enableTimer(numberOfQuestions!! * Constants.THEORY_TEST_SECONDS_PER_QUESTION)
            pvMain.startTimer()
            pvMain.setCallback(this)
            crashManager.setKey("TheoryTestActivity EnableTimer", true)
        } else {
            pvMain.setVisibility(View.GONE)
            crashManager.setKey("TheoryTestActivity EnableTimer", false)
        }
        initialiseAdvert(R.id.bannerAdView)

        // The toolbar advert slot is only kept for the banner advert type.
        if (prefs.advertType != AdvertTypes.BANNER) {
            toolbarAdvert.setVisibility(View.GONE)
        }

        // The lambda decides, from the question count, whether the interstitial should be shown
        // after this test.
        initialiseFullscreenAd(R.string.admob_unit_interstitial_hazard_id) {
            prefs.showAdvertAfterTheory(
                    numberOfQuestions ?: 0
            )
        }
    }

    /**
     * Stores the current session id under the same key the intent uses, so arguments can read it
     * back as a resume.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        outState.putString(INTENT_SESSION_ID, viewModel.sessionId)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    /**
     * The timer view is paused and resumed with the activity lifecycle.
     */
    override fun onPause() {
        super.onPause()
        pvMain.onPause()
    }

    override fun onResume() {
        super.onResume()
        pvMain.onResume()
    }

    /**
     * Results open whether the advert completed or failed, so a failed ad never blocks the result
     * screen.
     */
    override fun adFinished() {
        super.adFinished()
        loadResults()
    }

    override fun adError(errorCode: Int) {
        super.adError(errorCode)
        loadResults()
    }

    /**
     * Passes the submitted session id on to the result screen and closes this activity so back
     * does not return to a finished test.
     */
    private fun loadResults() {
        startActivity(ResultActivity.intent(applicationContext, submittedSessionId!!))
        finish()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.getItemId()) {
            // The close icon does not finish the activity directly; the view model decides what
            // happens next.
            android.R.id.home -> {
                viewModel.inputs.userFinished()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun observeViewModel() {
        btnNext.click().subscribeNoError { viewModel.inputs.goToNextPage() }.autoDispose()
        btnPrevious.click().subscribeNoError { viewModel.inputs.goToPreviousPage() }.autoDispose()
        btnFlag.click().subscribeNoError { viewModel.inputs.showFlaggedDialog() }.autoDispose()
        btnUnanswered.click().subscribeNoError { viewModel.inputs.showUnansweredDialog() }.autoDispose()
        // Submitting goes through the same path as the dialog click handler.
        llSaveSubmit.click().subscribeNoError { showTestFinishedDialog() }.autoDispose()
        // Cancelling returns RESULT_CANCELED to the caller without submitting the session.
        llCancelTest.click().subscribeNoError {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }.autoDispose()
        llBackToTest.click().subscribeNoError {
            confirmBottomSheet.hidden()
        }.autoDispose()

        viewModel.outputs.isTimed().subscribeNoError { }.autoDispose()

        // Reassigning the adapter to the pager makes it rebuild its pages from the new list.
        viewModel.outputs.questions().subscribeNoError { data ->
            calculatedNumberOfQuestions = data.size
            adapter.questionList = data
            vpMain.setAdapter(adapter)
        }.autoDispose()

        // The flag count is cached because the end-page connector may not be attached yet;
        // notifyDataConnector replays it.
        viewModel.outputs.questionsFlagged().subscribeNoError { flags ->
            cachedFlaggedQuestions = flags.size
            theoryTestEndDataConnector?.numberOfFlaggedQuestions(cachedFlaggedQuestions)
            updateFlags(flags)
        }.autoDispose()

        viewModel.outputs.numberOfIncorrectAnswers().subscribeNoError { questions ->
            updateIncorrectQuestions(questions)
        }.autoDispose()

        // The stored value is total minus answered, e.g. 7 answered of 10 gives 3, cached for the
        // connector like the flag count.
        viewModel.outputs.questionsAnswered().subscribeNoError { (answered, total) ->
            cachedIncorrectQuestions = total - answered
            theoryTestEndDataConnector?.numberOfIncorrectlyAnsweredQuestions(cachedIncorrectQuestions)
        }.autoDispose()

        // Page numberOfQuestions + 1 is the page after the last question; reaching it unlocks the
        // unanswered button and applies the cached unanswered state.
        viewModel.outputs.goToPage().subscribeNoError { page ->
            if (page == numberOfQuestions!! + 1) {
                softLockUnansweredQuestions = true
                showFlagsUnanswered(unanswered = cachedUnansweredQuestionsLock)
            }
            vpMain.setCurrentItem(page, true)
        }.autoDispose()

        viewModel.outputs.flaggedDialogShown().subscribeNoError {
            questionFlagsBottomSheet.expand()
        }.autoDispose()

        viewModel.outputs.unansweredDialogShown().subscribeNoError {
            answersBottomSheet.expand()
        }.autoDispose()

        viewModel.outputs.userFinishConfirmation().subscribeNoError {
            confirmBottomSheet.expand()
        }.autoDispose()

        // Switched to the main thread because the handler changes UI state and may show an ad;
        // errors are printed and not shown to the user.
        viewModel.outputs.questionnaireSubmitted()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    submittedSessionId = it
                    showFullScreenAdIfApplicable()
                }, { error: Throwable -> System.out.print(error); error.printStackTrace()})
                .autoDispose()


    }

    /**
     * Counts are cached here so a connector attached later receives current values at once.
     */
    private var theoryTestEndDataConnector: TheoryTestEndDataConnector? = null
    private var cachedFlaggedQuestions = 0
    private var cachedIncorrectQuestions = 0
    /**
     * Latest unanswered state, kept even while the button is locked.
     */
    private var cachedUnansweredQuestionsLock = false
    /**
     * Stays false until the user reaches the end page, so the unanswered button stays hidden until
     * then.
     */
    private var softLockUnansweredQuestions = false

    /**
     * Attaching or replacing the connector immediately pushes both cached counts; a null connector
     * just stops updates.
     */
    override fun notifyDataConnector(dataConnector: TheoryTestEndDataConnector?) {
        theoryTestEndDataConnector = dataConnector
        theoryTestEndDataConnector?.numberOfFlaggedQuestions(cachedFlaggedQuestions)
        theoryTestEndDataConnector?.numberOfIncorrectlyAnsweredQuestions(cachedIncorrectQuestions)
    }

    /**
     * Expiry of the countdown ends the test the same way as a forced submission.
     */
    override fun timeExpired() {
        finishTest()
    }

    private lateinit var questionFlagsBottomSheet: BottomSheetBehavior<LinearLayout>
    private lateinit var flagAdapter: ListOfQuestionsAdapter
    private lateinit var answersBottomSheet: BottomSheetBehavior<LinearLayout>
    private lateinit var answersAdapter: ListOfQuestionsAdapter
    private lateinit var confirmBottomSheet: BottomSheetBehavior<LinearLayout>

    /**
     * Must run before observeViewModel handlers fire, since they use the adapters and behaviours
     * created here; all three sheets start hidden.
     */
    private fun initBottomSheet() {
        flagAdapter = ListOfQuestionsAdapter(this)
        rvFlaggedQuestions.setAdapter(flagAdapter)
        rvFlaggedQuestions.setLayoutManager(LinearLayoutManager(this))
        questionFlagsBottomSheet = BottomSheetBehavior.from(llBottomSheetFlags)
        questionFlagsBottomSheet.addBottomSheetCallback(AlphaBottomSheetFader(vBackground, "questionFlags"))

        questionFlagsBottomSheet.hidden()

        answersAdapter = ListOfQuestionsAdapter(this)
        rvIncorrectNumberOfAnswers.setAdapter(answersAdapter)
        rvIncorrectNumberOfAnswers.setLayoutManager(LinearLayoutManager(this))
        answersBottomSheet = BottomSheetBehavior.from(llBottomSheetNumberOfAnswers)
        answersBottomSheet.addBottomSheetCallback(AlphaBottomSheetFader(vBackground, "answers"))
        answersBottomSheet.hidden()

        confirmBottomSheet = BottomSheetBehavior.from(llBottomSheetConfirm)
        confirmBottomSheet.addBottomSheetCallback(AlphaBottomSheetFader(vBackground, "confirm"))
        confirmBottomSheet.hidden()

        // Tapping the dimmed background closes whichever sheet is open.
        vBackground.setOnClickListener {
            questionFlagsBottomSheet.hidden()
            answersBottomSheet.hidden()
            confirmBottomSheet.hidden()
        }
    }

    /**
     * Flag button visibility follows whether any question is flagged; each pair's Int becomes a
     * list row.
     */
    private fun updateFlags(flags: List<Pair<String, Int>>) {
        showFlagsUnanswered(flags = flags.isNotEmpty())
        flagAdapter.replaceAll(flags.map {
            ListOfQuestionsItem(it.second)
        })
    }

    /**
     * Drives the unanswered button state from this list, subject to the soft lock in
     * showFlagsUnanswered.
     */
    private fun updateIncorrectQuestions(questions: List<Pair<String, Int>>) {
        showFlagsUnanswered(unanswered = questions.isNotEmpty())
        answersAdapter.replaceAll( questions.map {
            ListOfQuestionsItem(it.second)
        })
    }


    /**
     * List indices are zero-based while question pages start at 1, so index 0 goes to page 1.
     */
    override fun questionClicked(index: Int) {
        answersBottomSheet.hidden()
        questionFlagsBottomSheet.hidden()
        viewModel.inputs.goToPage(index + 1)
    }

    /**
     * Null arguments leave that button untouched, letting each caller update only its own button.
     */
    private fun showFlagsUnanswered(flags: Boolean? = null, unanswered: Boolean? = null) {
        if (flags != null) {
            btnFlag.setVisibility(if (flags) View.VISIBLE else View.GONE)
        }
        // The unanswered value is cached even while locked, so goToPage can apply it later.
        if (unanswered != null) cachedUnansweredQuestionsLock = unanswered
        if (unanswered != null && softLockUnansweredQuestions) {
            btnUnanswered.setVisibility(if (unanswered) View.VISIBLE else View.GONE)
        }
        // The spacer is only needed when both buttons are shown
        vSpacer.setVisibility(if (btnFlag.getVisibility() == View.VISIBLE && btnUnanswered.getVisibility() == View.VISIBLE) View.VISIBLE else View.GONE)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Page 1 is the first question, so progress is (position + offset - 1) / count; with 10
        // questions, position 5 at offset 0.5 gives 0.45, and page 0 is clamped to 0.
        val progress = ((position + positionOffset - 1) / calculatedNumberOfQuestions).coerceAtLeast(0f)
        // Pages past the last question would exceed 1, so progress is capped at full.
        pvMain.setProgress(min(progress, 1f))
    }

    override fun onPageSelected(position: Int) {
        // The last page shows a done icon instead of next; the first page hides the previous
        // button.
        if (position == adapter.count - 1)
            btnNext.setImageResource(R.drawable.ic_done_white)
        else
            btnNext.setImageResource(R.drawable.ic_next)

        btnPrevious.setVisibility(if (position == 0) View.GONE else View.VISIBLE)
    }

    /**
     * The expiry dialog cannot be dismissed, so the user waits while submission and the ad flow
     * continue.
     */
    private fun finishTest() {
        AlertDialog.Builder(this)
                .setTitle(R.string.test_finished)
                .setMessage(R.string.test_time_expired)
                .setCancelable(false)
                .create()
                .show()

        // Marking the session submitted leads to the questionnaireSubmitted output, which drives
        // the ad and then the results.
        viewModel.inputs.markSessionSubmitted()
        pvMain.abortTimer()
    }

    /**
     * Reuses the dialog click handler with a null dialog, so nothing is dismissed before the
     * finished dialog appears.
     */
    private fun showTestFinishedDialog() {
        onClick(null, 0)
    }

    /**
     * Dismisses any calling dialog, shows a cancellable finished dialog, stops the countdown so it
     * cannot also fire timeExpired, then submits.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        AlertDialog.Builder(this)
                .setTitle(R.string.test_finished)
                .setMessage(R.string.test_time_finished)
                .setCancelable(true)
                .create()
                .show()

        pvMain.abortTimer()
        viewModel.inputs.markSessionSubmitted()
    }

    /**
     * Does not call super, so back never closes the test directly and is handled as a user finish
     * request.
     */
    override fun onBackPressed() {
        viewModel.inputs.userFinished()
    }

    override fun layoutId(): Int {
        return R.layout.activity_theory_test
    }
}
