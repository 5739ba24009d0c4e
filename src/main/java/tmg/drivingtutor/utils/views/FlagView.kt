/*
 * FlagView draws a rounded progress bar near the bottom of the view, with flag icons marking clip
 * times and up to five shaded answer ranges over the bar. Positions are fractions of lengthOfClip,
 * so setLengthOfClip should be called before progress, flags or ranges are drawn. Adding flags
 * stores FlagViewItem entries and runs a 2-second decelerating animation that drops each flag from
 * the top onto the bar. Paints and the canvas size are created on the first onDraw, and every
 * redraw recomputes all geometry from the shared fields.
 */
package tmg.drivingtutor.utils.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import tmg.drivingtutor.R
import tmg.utilities.extensions.dpToPx
import kotlin.math.max
import kotlin.math.min

class FlagView : View {

    /**
     * Each constructor sets dp-based defaults before initView, which can replace bar sizes with
     * styled attribute values.
     */
    constructor(context: Context) : super(context) {
        radiusPxToDp = 6f.dpToPx(context.resources)
        flagHeight = 24f.dpToPx(context.resources)
        flagWidth = 24f.dpToPx(context.resources)
        barHeight = 16f.dpToPx(context.resources)
        barBottomPadding = 16f.dpToPx(context.resources)
        barEdgePadding = 16f.dpToPx(context.resources)
        list = mutableListOf()
        answerRanges = listOf()
        firstRun = true
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        radiusPxToDp = 6f.dpToPx(context.resources)
        flagHeight = 24f.dpToPx(context.resources)
        flagWidth = 24f.dpToPx(context.resources)
        barHeight = 16f.dpToPx(context.resources)
        barBottomPadding = 16f.dpToPx(context.resources)
        barEdgePadding = 16f.dpToPx(context.resources)
        list = mutableListOf()
        answerRanges = listOf()
        firstRun = true
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        radiusPxToDp = 6f.dpToPx(context.resources)
        flagHeight = 24f.dpToPx(context.resources)
        flagWidth = 24f.dpToPx(context.resources)
        barHeight = 16f.dpToPx(context.resources)
        barBottomPadding = 16f.dpToPx(context.resources)
        barEdgePadding = 16f.dpToPx(context.resources)
        list = mutableListOf()
        answerRanges = listOf()
        firstRun = true
        initView(attrs)
    }

    /**
     * While true, the next onDraw builds the paints and records the view size first, so width and
     * height are read only once, at the first draw.
     */
    var firstRun: Boolean = true

    private var backgroundColour: Int = Color.BLUE
    private var progressColour: Int = Color.CYAN
    private var answerColour: Int = Color.MAGENTA

    private var lengthOfClip: Long = 0

    private var currentProgress: Long = 0

    private var canvasWidth = 0f
    private var canvasHeight = 0f

    private var radiusPxToDp = 0f
    private var flagHeight: Float  = 0f
    private var flagWidth: Float  = 0f
    private var barHeight = 0f
    private var barBottomPadding = 0f
    private var barEdgePadding = 0f

    private lateinit var backgroundPaint: Paint
    private lateinit var progressPaint: Paint
    private lateinit var answerPaint: Paint

    private var list = mutableListOf<FlagViewItem>()

    private var answerRanges = listOf<Pair<Long, Long>>()

    /**
     * Reads colours and bar dimensions from the FlagView styleable, falling back to the same
     * defaults as the constructors; recycle runs in finally even if a lookup throws.
     */
    private fun initView(attrs: AttributeSet?) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.FlagView, 0,0).apply {
            try {
                backgroundColour = getColor(R.styleable.FlagView_backgroundColour, Color.BLUE)
                progressColour = getColor(R.styleable.FlagView_progressColour, Color.CYAN)
                answerColour = getColor(R.styleable.FlagView_answerColour, Color.MAGENTA)

                barHeight = getDimension(R.styleable.FlagView_barHeight, 16f.dpToPx(context.resources))
                barBottomPadding = getDimension(R.styleable.FlagView_barBottomPadding, 16f.dpToPx(context.resources))
                barEdgePadding = getDimension(R.styleable.FlagView_barEdgePadding, 16f.dpToPx(context.resources))

            } finally {
                recycle()
            }
        }

        // The !! makes construction throw if the flag vector cannot be loaded.
        flagDrawable = VectorDrawableCompat.create(resources, R.drawable.ic_flag, null)!!
    }

    fun setLengthOfClip(lengthOfClipMS: Long) {
        lengthOfClip = lengthOfClipMS
    }

    /**
     * Converts a fraction into milliseconds, e.g. 0.25 of a 40000 ms clip gives 10000 ms; with
     * lengthOfClip still 0 this always yields 0.
     */
    fun updateProgressTo(percentage: Float) {
        updateProgressTo((percentage * lengthOfClip).toLong())
    }

    fun updateProgressTo(milliseconds: Long) {
        currentProgress = milliseconds
        // Schedules onDraw, where the progress fill is recomputed.
        invalidate()
    }

    fun addFlagAt(milliseconds: Long) {
        // The new flag's index equals the list size before the add; max with 0 leaves it
        // unchanged.
        val tempPoint = max(0, list.size)
        list.add(FlagViewItem(tempPoint, milliseconds))

        val animator = ValueAnimator()
        animator.setFloatValues(0f, 1f)
        animator.duration = 2000
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {

            override fun onAnimationUpdate(updatedAnimation: ValueAnimator) {
                // Drives only this flag's drop from 0 to 1 over 2000 ms, indexing by the position
                // captured before the add.
                list[tempPoint].enterancePercentage = updatedAnimation.animatedValue as Float
                invalidate()
            }

        });
        animator.interpolator = DecelerateInterpolator()
        animator.start()
    }

    fun addFlagsAt(milliseconds: List<Long>) {
        for (i in 0 until milliseconds.size) {
            list.add(FlagViewItem(list.size, milliseconds[i]))
        }
        // The last n entries are exactly those appended by the loop above.
        val added = list.takeLast(milliseconds.size)


        val animator = ValueAnimator()
        animator.setFloatValues(0f, 1f)
        animator.duration = 2000
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {

            override fun onAnimationUpdate(updatedAnimation: ValueAnimator) {

                // Only the flags added by this call drop in; those already shown stay on the bar.
                for (item in added) {
                    item.enterancePercentage = updatedAnimation.animatedValue as Float
                }

                invalidate()
            }

        });
        animator.interpolator = DecelerateInterpolator()
        animator.start()
    }

    fun showAnswerRanges(ranges: List<Pair<Long, Long>>) {
        // onDraw assigns alpha only for indices 0 to 4, so exactly five ranges are required.
        if (ranges.size != 5)
            throw Exception("Answer ranges list should be a size of 5 to show the 5 ranges!")

        // No invalidate here; the ranges appear on the next redraw.
        answerRanges = ranges
    }

    private fun initFirstRun() {
        backgroundPaint = Paint()
        progressPaint = Paint()
        answerPaint = Paint()

        backgroundPaint.color = backgroundColour
        progressPaint.color = progressColour
        answerPaint.color = answerColour

        canvasWidth = width.toFloat()
        canvasHeight = height.toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (firstRun) {
            initFirstRun()
            firstRun = false
        }

        // Clamped to 0..1, e.g. 10000 ms of 40000 gives 0.25 and an overrun gives 1.
        val percentageComplete = min(1f, max(currentProgress.toFloat() / lengthOfClip, 0f))

        // The background track spans the full width minus the edge padding on both sides and sits
        // barBottomPadding above the bottom.
        canvas?.drawRoundRect(
            barEdgePadding,
            canvasHeight - (barHeight + barBottomPadding),
            canvasWidth - barEdgePadding,
            canvasHeight - barBottomPadding,
            radiusPxToDp,
            radiusPxToDp,
            backgroundPaint
        )

        // The fill ends at a fraction of the inner track: width 1000 px, padding 48 px and 0.25
        // give a right edge of 48 + 904 × 0.25 = 274 px.
        canvas?.drawRoundRect(
            barEdgePadding,
            canvasHeight - (barHeight + barBottomPadding),
            barEdgePadding + (canvasWidth - barEdgePadding * 2f) * percentageComplete,
            canvasHeight - barBottomPadding,
            radiusPxToDp,
            radiusPxToDp,
            progressPaint
        )

        // The y coordinate of the bar's top edge, where a fully entered flag rests.
        val maxFlagTopHeight = (canvasHeight - (barBottomPadding +barHeight))

        for (item in list) {
            val xPos = barEdgePadding + (item.atMillis.toFloat() / lengthOfClip) * (canvasWidth - barEdgePadding * 2f)
            // As enterancePercentage rises from 0 to 1 the flag's bottom moves from the view's top
            // down to the bar.
            val yPos = maxFlagTopHeight * item.enterancePercentage


            // Bounds reach 12% of the flag width left of xPos and 88% right, with the bottom edge
            // at yPos.
            flagDrawable.setBounds((xPos - flagWidth * 0.12f).toInt(), (yPos - flagHeight).toInt(), (xPos + flagWidth * 0.88f).toInt(), yPos.toInt())
            flagDrawable.draw(canvas!!)
        }

        for (i in 0 until answerRanges.size) {
            val start = answerRanges[i].first
            val end = answerRanges[i].second

            val percentageStart = start.toFloat() / lengthOfClip
            // The second value is added to start, so it acts as a duration: start 5000 and 2000 on
            // a 40000 ms clip cover 0.125 to 0.175 of the track.
            val percentageEnd = (start.toFloat() + end) / lengthOfClip

            // Each successive range is drawn fainter than the one before
            when (i) {
                0 -> answerPaint.alpha = 200
                1 -> answerPaint.alpha = 160
                2 -> answerPaint.alpha = 120
                3 -> answerPaint.alpha = 80
                4 -> answerPaint.alpha = 40
            }
            // Each range is drawn 1 dp beyond the bar's top and bottom edges, so it overlaps both.
            canvas?.drawRect(
                barEdgePadding + percentageStart * (canvasWidth - barEdgePadding * 2f),
                canvasHeight - (barHeight + barBottomPadding + 1f.dpToPx(context.resources)),
                barEdgePadding + percentageEnd * (canvasWidth - barEdgePadding * 2f),
                canvasHeight - barBottomPadding + 1f.dpToPx(context.resources),
                answerPaint
            )
        }
    }

    /**
     * Set in initView from R.drawable.ic_flag and reused for every flag by moving its bounds.
     */
    lateinit var flagDrawable: Drawable
}
