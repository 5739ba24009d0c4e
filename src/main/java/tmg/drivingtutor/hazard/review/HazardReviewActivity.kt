/*
 * Replays a hazard clip after an attempt and shows its score, flags and answer windows.
 * arguments() reads the score, hazard id and flag times from intent extras, and onCreate pushes
 * them into the view model. The outputs subscribed in observeViewModel fill in the result text,
 * flag count, flag markers and video. Once the video is prepared, a Timer ticks every 50 ms and
 * posts the timerTask body to the UI thread, which moves the progress marker and shows the number
 * of the answer window currently playing. onStop cancels the Timer, so each prepare builds a new
 * one.
 */
package tmg.drivingtutor.hazard.review

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_hazard_review.*
import org.koin.android.viewmodel.ext.android.viewModel
import tmg.drivingtutor.R
import tmg.drivingtutor.db.constants.HazardLinks
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.utilities.extensions.initToolbar
import tmg.utilities.extensions.subscribeNoError
import tmg.utilities.extensions.views.gone
import tmg.utilities.extensions.views.visible

class HazardReviewActivity : BaseActivity() {

    private lateinit var hazardLinks: HazardLinks
    private lateinit var timerTask: TimerTask
    private val viewModel: HazardReviewVM by viewModel()
    /**
     * These -1 defaults stay only until arguments() reads the extras.
     */
    private var score = -1
    private var hazardId = -1
    private var flags: Set<Long> = emptySet()
    /**
     * Replaced with a new Timer in setupVideo, because a cancelled Timer cannot schedule again.
     */
    private var timer = Timer()

    companion object {
        const val INTENT_SCORE = "INTENT_SCORE"
        const val INTENT_HAZARD_ID = "INTENT_HAZARD_ID"
        const val INTENT_FLAGS = "INTENT_FLAGS"

        // Callers should build the launch intent here, since arguments() expects all three extras.
        // Flags travel as a LongArray because an Intent extra cannot hold a Set.
        @JvmStatic
        fun intent(context: Context, score: Int, hazardId: Int, flags: Set<Long>): Intent =
            Intent(context, HazardReviewActivity::class.java).apply {
                putExtra(INTENT_SCORE, score)
                putExtra(INTENT_HAZARD_ID, hazardId)
                putExtra(INTENT_FLAGS, flags.toLongArray())
            }
    }

    override fun layoutId() = R.layout.activity_hazard_review

    override fun arguments(bundle: Bundle) {
        super.arguments(bundle)
        this.score = bundle.getInt(INTENT_SCORE)
        this.hazardId = bundle.getInt(INTENT_HAZARD_ID)
        // The !! throws if the flags extra is missing. toSet drops any duplicate flag times.
        this.flags = bundle.getLongArray(INTENT_FLAGS)!!.toSet()
        prefs.hazardIncrement(hazardId)
    }

    override fun onStop() {
        super.onStop()
        timer.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(R.id.toolbar, true)

        slide()

        viewModel.inputs.initViews()
        viewModel.inputs.score(score)
        viewModel.inputs.hazardId(hazardId)
        viewModel.inputs.flags(flags)

        psvView.setDarkMode(prefs.isThemeDark)

        hazardLinks = HazardLinks.getById(hazardId)
        psvView.setSections(5)

        timerTask = object : TimerTask() {
            override fun run() = runOnUiThread {
                try {
                    // The timer thread posts this to the UI thread, which owns the views.
                    val currentPosition = vvReview.currentPosition.toLong()

                    fvMain.updateProgressTo(currentPosition)

                    // Show the score for the answer window the playback is currently in
                    var match = false
                    // Each answer is a (start, length) pair, and a window includes both of its
                    // ends. Example: with answer 0 = (12000, 3000), position 13500 falls in
                    // [12000, 15000] and shows "5", while answer 1 would show "4". The loop does
                    // not break, so if windows overlap, the later index sets the text.
                    for (index in 0 until hazardLinks.listOfAnswers.size) {
                        val answer = hazardLinks.listOfAnswers[index]

                        if (currentPosition >= answer.first && currentPosition <= answer.first + answer.second) {
                            match = true
                            tvAnswer.text = (5 - index).toString()
                        }
                    }
                    if (!match) {
                        tvAnswer.text = ""
                        runOnUiThread {
                            tvAnswer.gone()
                        }
                    } else {
                        runOnUiThread {
                            tvAnswer.visible()
                        }
                    }
                } catch (ex : IllegalStateException) {

                }
            }
        }
    }

    override fun observeViewModel() {

        autoDispose(
            viewModel.outputs.videoScore()
                .subscribeNoError { (result, disqualified) ->
                    psvView.isDisqualified(disqualified)
                    psvView.setResultValue(result)

                    if (disqualified) {
                        tvStatus.text = getString(R.string.disqualified)
                        tvDesc.text = getString(
                            R.string.hazard_perception_video_threshold_disqualified,
                            result
                        )
                    } else if (result >= 3) {
                        tvStatus.text = getString(R.string.passed)
                    } else {
                        tvStatus.text = getString(R.string.failed)
                    }
                })


        autoDispose(
            viewModel.outputs.hazardLink().subscribeNoError { hazardLink ->
                val uri =
                    Uri.parse("android.resource://" + this.packageName + "/raw/" + hazardLink.resName)

                setupVideo(uri)

                // Widens the Int answer pairs to Long so they match the Long positions the tick
                // passes to fvMain.
                fvMain.showAnswerRanges(hazardLink.listOfAnswers.map { Pair(it.first.toLong(), it.second.toLong()) })
            })

        autoDispose(
            viewModel.outputs.flags()
                .subscribeNoError { flags ->
                    fvMain.addFlagsAt(flags)
                })

        autoDispose(
            viewModel.outputs.numberOfFlags().subscribeNoError { (number, isDisqualifyingFlag) ->
                if (isDisqualifyingFlag) {
                    tvFlags.text = getString(R.string.you_registered_flags_disqualified, number)
                } else {
                    tvFlags.text = getString(R.string.you_registered_flags, number)
                }
            })

    }

    private fun setupVideo(uri: Uri) {
        vvReview.setVideoURI(uri)
        // The timer starts only after preparation, so the tick never reads the position of an
        // unprepared video.
        vvReview.setOnPreparedListener {
            vvReview.start()

            // Uses a fresh Timer because onStop cancels the previous one, and a cancelled Timer
            // cannot schedule again. A TimerTask can be scheduled only once, so each Timer gets a
            // fresh task that runs timerTask.
            timer = Timer()
            // Runs with no delay and then every 50 ms until onStop cancels this Timer.
            timer.schedule(object : TimerTask() { override fun run() = timerTask.run() }, 0, 50)
        }
        // Restarts the clip on completion so it loops, and the running timer keeps tracking the
        // new pass.
        vvReview.setOnCompletionListener { vvReview.start() }

        // Reads the clip length in milliseconds from metadata. The !! throws if the duration is
        // absent, and release frees the retriever afterwards.
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(applicationContext, uri)

        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
        val timeInMillisec = duration.toLong()

        fvMain.setLengthOfClip(timeInMillisec)

        retriever.release()
    }

}
