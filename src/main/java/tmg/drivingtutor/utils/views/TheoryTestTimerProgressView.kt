/*
 * Draws a rounded bar with a countdown: a background, a timer fill that grows from zero to full
 * width over a set number of seconds, an overlay fill whose fraction the caller sets, and the
 * remaining time as centred mm:ss text. The caller calls enableTimer to build a linear 0-to-1
 * animator and then startTimer to run it. Each animation frame stores the fraction and redraws,
 * and onAnimationEnd reports expiry through the registered callback. onPause and onResume pause
 * and resume the same animator. Drawing reads numberOfSeconds, so enableTimer must run before the
 * first draw.
 */
package tmg.drivingtutor.utils.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import tmg.drivingtutor.R
import tmg.drivingtutor.utils.Logg
import tmg.drivingtutor.utils.setScaledDuration
import tmg.utilities.extensions.dpToPx
import tmg.utilities.utils.DensityUtils

class TheoryTestTimerProgressView : View, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    private var backgroundColour = Color.BLUE
    private var timerColour = Color.GREEN
    private var progressColour = Color.CYAN
    private var textColor = Color.BLACK

    private lateinit var backgroundPaint: Paint
    private lateinit var timerPaint: Paint
    private lateinit var textPaint: Paint
    private lateinit var progressPaint: Paint

    /**
     * Fraction from 0 to 1 of the timer that has elapsed, taken from the animator.
     */
    private var timeProgress = 0F
    /**
     * Fraction of the width covered by the overlay fill, as set by setProgress. It is drawn over
     * the timer fill.
     */
    private var overlayProgress = 0F

    private var valueAnimator: ValueAnimator? = null
    private var callbackTheoryTestTimer: TheoryTestTimerProgressViewCallback? = null
    private var numberOfSeconds: Int? = null

    private var radiusPxToDp = 0F

    private var canvasWidth = 0F
    private var canvasHeight = 0F
    private var textHeight = 0

    /**
     * True until the first draw has built the paints.
     */
    private var firstRun = true

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    private fun initView(attributeSet: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.TheoryTestTimerProgressView, 0, 0)
        try {
            backgroundColour = typedArray.getColor(R.styleable.TheoryTestTimerProgressView_backgroundColour, backgroundColour)
            timerColour = typedArray.getColor(R.styleable.TheoryTestTimerProgressView_timerColour, timerColour)
            progressColour = typedArray.getColor(R.styleable.TheoryTestTimerProgressView_progressColour, progressColour)
            textColor = typedArray.getColor(R.styleable.TheoryTestTimerProgressView_textColour, textColor)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Only prepares the animator; startTimer must be called to start the countdown.
     */
    fun enableTimer(forSeconds: Int) {
        // A timer enabled before is stopped first, so it cannot expire this one.
        abortTimer()
        numberOfSeconds = forSeconds
        valueAnimator = ValueAnimator.ofFloat(0F, 1F)
        valueAnimator?.let { animator ->
            animator.interpolator = LinearInterpolator()
            animator.setScaledDuration(context.contentResolver, 1000L * numberOfSeconds!!)
            animator.addUpdateListener(this)
            animator.addListener(this)
            Logg.debug("Timer Progress view - Animating for $numberOfSeconds seconds")
        }
    }

    /**
     * Listeners are removed before cancel because cancelling a ValueAnimator also calls
     * onAnimationEnd, which would otherwise report timeExpired for an aborted timer.
     */
    fun abortTimer() {
        valueAnimator?.removeAllUpdateListeners()
        valueAnimator?.removeAllListeners()
        valueAnimator?.cancel()
    }

    fun startTimer() {
        valueAnimator?.start()
    }

    fun setProgress(overlayProgress: Float) {
        this.overlayProgress = overlayProgress
        invalidate()
    }

    fun setCallback(callbackTheoryTestTimer: TheoryTestTimerProgressViewCallback) {
        this.callbackTheoryTestTimer = callbackTheoryTestTimer
    }

    fun onPause() {
        valueAnimator?.pause()
    }

    fun onResume() {
        valueAnimator?.resume()
    }

    override fun onAnimationEnd(animation: Animator?) {
        callbackTheoryTestTimer?.timeExpired()
    }

    private fun initVariables() {
        backgroundPaint = Paint()
        backgroundPaint.color = backgroundColour

        timerPaint = Paint()
        timerPaint.color = timerColour

        progressPaint = Paint()
        progressPaint.color = progressColour

        textPaint = Paint()
        textPaint.color = textColor
        textPaint.textSize = 16F.dpToPx(resources)
        val rect = Rect()
        val example = "00:00"
        // The height of the fixed sample "00:00" is used so the vertical centring stays the same
        // whatever digits are shown.
        textPaint.getTextBounds(example, 0, example.length, rect)
        textHeight = rect.height()

        // Corner radius of 6 dp in pixels, used for all three bars.
        radiusPxToDp = DensityUtils.toPx(resources, 6)
        // Sizes are read here during drawing, so they are known to be laid out, and they are kept
        // so onDraw can spot a resize.
        canvasWidth = width.toFloat()
        canvasHeight = height.toFloat()
        firstRun = false
    }

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        valueAnimator?.let {
            // Ignores updates from any other animator, so only the current timer moves the fill.
            if (animation == it) {
                timeProgress = it.animatedFraction
                invalidate()
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Paints and sizes are set up on the first draw, when width and height are known, and
        // again when the view's size has changed since.
        if (firstRun || canvasWidth != width.toFloat() || canvasHeight != height.toFloat()) {
            initVariables()
        }
        canvas?.drawRoundRect(0F, 0F, canvasWidth, canvasHeight, radiusPxToDp, radiusPxToDp, backgroundPaint)
        canvas?.drawRoundRect(0F, 0F, timeProgress * canvasWidth, canvasHeight, radiusPxToDp, radiusPxToDp, timerPaint)
        canvas?.drawRoundRect(0F, 0F, overlayProgress * canvasWidth, canvasHeight, radiusPxToDp, radiusPxToDp, progressPaint)

        val text = getTime()
        val length = textPaint.measureText(text)
        // The text is centred horizontally by its measured width, and vertically by moving the
        // baseline down half the sample text height from the centre.
        canvas?.drawText(text, canvasWidth / 2F - length / 2F, canvasHeight / 2F + textHeight / 2F, textPaint)
    }

    // Remaining time formatted as mm:ss
    private fun getTime(): String {
        // Seconds left, for example 90 seconds at a fraction of 0.5 gives 45, shown as "00:45".
        val totalSeconds = numberOfSeconds!! * (1F - timeProgress)
        // For 125 seconds left this gives 125 / 60 = 2 minutes and 125 % 60 = 5 seconds, so
        // "02:05".
        return "${extend((totalSeconds / 60).toInt())}:${extend(totalSeconds.toInt() % 60)}"
    }

    /**
     * Adds a leading zero below 10, so 5 gives "05". Values of 10 or more are left as they are, so
     * 100 minutes gives "100".
     */
    private fun extend(value: Int): String {
        return if (value >= 10) {
            value.toString()
        } else {
            "0$value"
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
