/*
 * Plays a hazard-perception clip from the app's raw resources, lets the user tap to drop flags
 * while it plays, and then opens the review screen with the score and the flag times. The view
 * model drives the flow. Its video name output loads the clip, and the clip's duration is pushed
 * back to it. Start schedules a 50 ms timer that feeds the playback position to the view model,
 * whose progress output moves the flag view. Completion triggers the view model's submission,
 * which is stored before an interstitial may show. The review screen opens once the ad finishes or
 * errors.
 */
package tmg.drivingtutor.hazard.view

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_hazard_video.*

import org.koin.android.viewmodel.ext.android.viewModel

import tmg.drivingtutor.R
import tmg.drivingtutor.hazard.review.HazardReviewActivity
import tmg.drivingtutor.utils.Logg
import tmg.drivingtutor.utils.base.BaseActivity
import tmg.utilities.extensions.click
import tmg.utilities.extensions.initToolbar
import tmg.utilities.extensions.subscribeNoError
import tmg.utilities.extensions.views.gone
import tmg.utilities.extensions.views.visible

class HazardVideoActivity : BaseActivity() {
    private val viewModel: HazardVideoVM by viewModel()

    private var videoSubmitted: VideoSubmitted? = null
    /**
     * True only from the video-start output until playback completes, so taps outside that window
     * add no flag.
     */
    private var unlockFlags: Boolean = false
    private var timer: Timer? = null
    private lateinit var timerTask: TimerTask
    /**
     * Stays -1 until arguments runs; Bundle.getInt gives 0 if the extra is absent.
     */
    private var videoId: Int = -1

    override fun arguments(bundle: Bundle) {
        super.arguments(bundle)
        videoId = bundle.getInt(INTENT_VIDEO_ID)
    }

    // Wall-clock time at which the video was started, used to make flag times relative
    private var timestamp: Long = 0L

    override fun onStop() {
        super.onStop()
        // Stops the 50 ms position polling while the activity is not visible.
        timer?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.initToolbar(R.id.toolbar, true)
        viewModel.inputs.initViews()
        viewModel.inputs.loadHazardVideoId(videoId)

        vvMain.setOnCompletionListener {
            timer?.cancel()
            unlockFlags = false
            finishPerceptionTest()
        }

        timerTask = object: TimerTask() {
            override fun run() {

                // Runs on the Timer's background thread every 50 ms; currentPosition is in
                // milliseconds.
                viewModel.inputs.setVideoProgress(vvMain.currentPosition.toLong())
            }
        }

        initialiseAdvert(R.id.bannerAdView)
        initialiseFullscreenAd(R.string.admob_unit_interstitial_hazard_id) { prefs.showAdvertAfterHazard() }
    }

    override fun adFinished() {
        super.adFinished()

        loadResults()
    }

    override fun adError(errorCode: Int) {
        super.adError(errorCode)

        loadResults()
    }

    private fun loadResults() {
        // Needs videoSubmitted, which is set before the ad is requested. Flag times are made
        // relative to the start time, e.g. a start at 1,000,000 and a flag at 1,004,500 gives
        // 4500.
        startActivity(HazardReviewActivity.intent(applicationContext, videoSubmitted!!.score, videoSubmitted!!.hazardId, videoSubmitted!!.flagSet.toList().map { it - timestamp }.toSet()))
        finish()
    }

    override fun observeViewModel() {
        // Inputs
        btnStart.click().subscribeNoError() {
            viewModel.inputs.start()
            Toast.makeText(applicationContext, R.string.hazard_video_prompt, Toast.LENGTH_SHORT).show()
        }.autoDispose()

        rlMain.click().subscribeNoError() {
            // Taps before Start or after completion are dropped here rather than in the view
            // model.
            if (unlockFlags) {
                viewModel.inputs.addFlag()
            }
        }.autoDispose()

        // Outputs
        viewModel.outputs.videoName().subscribeNoError() {
            val uri = Uri.parse("android.resource://$packageName/raw/$it")
            setupVideo(uri)
        }.autoDispose()

        viewModel.outputs.flagAdded().subscribeNoError() {
            // The on-screen marker uses the video position, not wall-clock time.
            fvMain.addFlagAt(vvMain.currentPosition.toLong())
            Logg.debug("Hazard Video - Adding flag at ${vvMain.currentPosition}")
        }.autoDispose()

        viewModel.outputs.videoStart().subscribeNoError() {
            timer = Timer()
            timer!!.schedule(timerTask, 0, 50L)
            vvMain.start()
            // Taken just after vvMain.start(), so review offsets are measured from this moment.
            timestamp = System.currentTimeMillis()
            unlockFlags = true
            btnStart.gone()
        }.autoDispose()

        // Progress comes from the Timer's thread; the flag view is updated on the main thread.
        viewModel.outputs.videoProgress().observeOn(AndroidSchedulers.mainThread()).subscribeNoError() {
            fvMain.updateProgressTo(it)
        }.autoDispose()

        // Plain subscribe on the emitting thread, unlike the other outputs.
        viewModel.outputs.videoTotal().subscribe { fvMain.setLengthOfClip(it) }.autoDispose()

        viewModel.outputs.videoSubmitted().observeOn(AndroidSchedulers.mainThread()).subscribeNoError() {
            videoSubmitted = it
            showFullScreenAdIfApplicable()
        }.autoDispose()

        // Do initial UX setup
        btnStart.visible()
        // Start stays disabled and dimmed until setupVideo's prepared listener enables it.
        btnStart.isEnabled = false
        btnStart.alpha = .3f
    }

    private fun setupVideo(uri: Uri) {
        vvMain.setVideoURI(uri)
        vvMain.setOnPreparedListener {
            btnStart.isEnabled = true
            btnStart.alpha = 1f
        }

        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(applicationContext, uri)
        // The duration metadata is a millisecond string; a clip without it makes this throw.
        val time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
        viewModel.inputs.setVideoTotalTime(time)
        Logg.debug("HazardVideoActivity - Time $time")
        mmr.release()
    }

    private fun finishPerceptionTest() {
        AlertDialog.Builder(this)
                .setTitle(R.string.video_confirm_title)
                .setMessage(R.string.video_confirm_desc)
                .setCancelable(true)
                .create()
                .show()

        // Called straight away, so submission does not wait for the dialog, which has no buttons.
        viewModel.inputs.finished()
    }

    override fun layoutId(): Int {
        return R.layout.activity_hazard_video
    }

    companion object {
        const val INTENT_VIDEO_ID = "INTENT_VIDEO_ID"
        /**
         * Builds the launch intent whose extra is read back in arguments.
         */
        fun intent(context: Context, videoId: Int): Intent {
            val intent = Intent(context, HazardVideoActivity::class.java)
            intent.putExtra(INTENT_VIDEO_ID, videoId)
            return intent
        }
    }
}
