/*
 * Draws a horizontally scrollable line graph of dated scores, with a horizontal pass-mark line,
 * and animates the points rising from the bottom edge. setValues stores the raw data, and
 * startData resets scrolling, raises the start flag and asks for a redraw. The first onDraw after
 * that runs initialOnDraw, which builds the paints, lays the points out along x through
 * calculateValues and starts a ValueAnimator. Each animator frame updates animationPercentage and
 * redraws, and finger drags move scrollX within the limits calculateValues set. setValues must be
 * called before that first draw, or calculateValues throws.
 */
package tmg.drivingtutor.utils.views

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import java.util.Calendar
import java.util.Date
import tmg.drivingtutor.R
import tmg.drivingtutor.utils.Constants
import tmg.utilities.extensions.dpToPx
import tmg.utilities.extensions.toCal
import tmg.utilities.extensions.toFormat
import tmg.utilities.extensions.toFormatDDMMYYYY

class ResultGraphView : View, ValueAnimator.AnimatorUpdateListener {

    private lateinit var valueAnimator: ValueAnimator

    /**
     * Attribute vals
     */
    private val paddingTop = 16f.dpToPx(context.resources)
    private val paddingEdge = 16f.dpToPx(context.resources)
    /**
     * Treated as a fraction of full marks: it is multiplied by 100 for the label and passed to
     * getY like any score.
     */
    private val passPercentage = Constants.THEORY_TEST_PASS_PERCENTAGE
    private val animationDuration = 2000
    var animationPercentage = 0f
    private val widthBetweenSameDay = 24f.dpToPx(context.resources)
    private val widthBetweenDiffDay = 72f.dpToPx(context.resources)
    var dotRadius: Float = 4f.dpToPx(context.resources)
    private var passPlaceholderColor = ContextCompat.getColor(context, R.color.graph_pass_line_color)
    private var passPlaceholderTextColor =
        ContextCompat.getColor(context, R.color.graph_pass_line_text_color)
    private var passPlaceholderTextSize = 16f.dpToPx(context.resources)
    /**
     * The fraction is scaled to a percentage and truncated by toInt, not rounded.
     */
    private var passPercentageText = "${(passPercentage * 100).toInt()}%"
    private var labelColor = ContextCompat.getColor(context, R.color.graph_label_text_color)
    private var labelTextSize = 12f.dpToPx(context.resources)
    private var testDotColor = ContextCompat.getColor(context, R.color.graph_dot_color)
    private var testDotPaintColor = ContextCompat.getColor(context, R.color.graph_dot_pass_color)
    private var testLineColor = ContextCompat.getColor(context, R.color.graph_line_color)
    /**
     * Each entry holds the test date, its x position in pixels before scrolling, and its score
     * fraction, which getY turns into a height.
     */
    lateinit var graphValues: MutableList<Triple<Date, Float, Float>>

    /**
     * Dynamic vals
     */
    var isInitialDraw = true
    var fWidth = 0.0f
    var fHeight = 0.0f
    private lateinit var passPlaceholderPaint: Paint
    private lateinit var passPlaceholderTextPaint: Paint
    private var passPercentageTextWidth = 0.0f
    private var passPercentageTextHeight = 0.0f
    private lateinit var testLinePaint: Paint
    private lateinit var testDotPaint: Paint
    private lateinit var labelPaint: Paint
    var xInitial: Float = 0.0f
    /**
     * Zero or negative; scrollX is kept between this value and 0, so dragging only ever moves the
     * content left.
     */
    var scrollMaxX: Float = 0f
    var scrollX: Float = 0f
    /**
     * Finger rawX minus scrollX at ACTION_DOWN, so later moves can rebuild scrollX from the finger
     * position alone.
     */
    var xDiff: Float = 0f
    var dataValues: List<Pair<Date, Float>>? = null
    var start: Boolean = false

    constructor(context: Context?) : super(context) {
        init(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    private fun init(attributeSet: AttributeSet?) {
        var ta: TypedArray = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.TheoryTestTimerProgressView,
            0, 0
        )

        ta.recycle()
    }

    fun startData() {
        isInitialDraw = true
        // New data starts unscrolled; calculateValues sets the limit again if it needs scrolling.
        scrollX = 0f
        scrollMaxX = 0f
        start = true
        invalidate()
    }

    fun setValues(list: List<Pair<Date, Float>>) {
        dataValues = list
    }

    /**
     * Spacing depends on calendar days. For example, two results on one day and one on the next
     * sit at 16dp, 40dp and 112dp (16 + 24, then + 72). Points arrive sorted by date, so each step
     * moves right.
     */
    private fun calculateValues() {
        var latest = paddingEdge
        var latestDate = ""
        var count = 0
        val values: List<Pair<Date, Float>> =
            dataValues?.sortedBy { it.first } ?: throw Exception("Need to call `setValues(List(Date, Int))` to set some graph data!")
        graphValues = mutableListOf()
        for (pair in values) {
            count += 1
            val date = pair.first
            val value = pair.second
            val formatOfDate = date.toFormatDDMMYYYY()
            if (latestDate != formatOfDate) {
                if (count == 1) {
                    graphValues.add(Triple(date, latest, value))
                } else {
                    latest += widthBetweenDiffDay
                    graphValues.add(Triple(date, latest, value))
                }
            } else {
                latest += widthBetweenSameDay
                graphValues.add(Triple(date, latest, value))
            }
            latestDate = formatOfDate
        }
        // Stretch the points over the view when they don't fill it, otherwise allow scrolling
        if (graphValues.size != 0) {
            val totalWidth: Float = graphValues[graphValues.size - 1].second

            // Reads the view's measured width, which is why this runs from onDraw rather than
            // setValues. totalWidth is at least paddingEdge, so the division never divides by
            // zero.
            if (totalWidth < width - paddingEdge * 2) {
                // Every x is scaled, including the leading padding. With a 400dp wide view and a
                // last point at 112dp, the factor is 368/112 ≈ 3.29, so the last point lands at
                // 368dp and the first moves from 16dp to about 52.6dp.
                val factor: Float = (width - paddingEdge * 2) / totalWidth
                graphValues = graphValues.map {
                    Triple(it.first, it.second * factor, it.third)
                }.toMutableList()
            } else {
                // Lets the last point scroll in until it sits paddingEdge from the right edge. For
                // example, a total of 600dp in a 400dp view gives -216dp, placing the point at
                // 384dp.
                scrollMaxX = -(totalWidth - width + paddingEdge)
            }
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // animatedFraction already has the DecelerateInterpolator applied, so points slow down as
        // they reach their heights.
        animationPercentage = animation!!.animatedFraction
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                xInitial = event.rawX
                xDiff = event.rawX - scrollX
            }
            MotionEvent.ACTION_UP -> {
                xInitial = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                // Reduces to rawX - xDiff, which is the scrollX at touch-down plus the drag
                // distance. For example, down at 300 with scrollX at -50 gives xDiff 350, and
                // moving to 250 gives -100.
                val scrollXTry = (xInitial + (event.rawX - xInitial)) - xDiff
                if (scrollXTry > 0) {
                    scrollX = 0f
                } else if (scrollXTry < scrollMaxX) {
                    scrollX = scrollMaxX
                } else {
                    scrollX = scrollXTry
                }
            }
        }
        invalidate()
        // Claims every event, so the ACTION_MOVE events that follow ACTION_DOWN are delivered
        // here.
        return true
    }

    private fun getY(prog: Float): Float {
        val toMoveUp = paddingTop
        val fullHeight = height - toMoveUp
        val verticalBuffer = 0.2f
        // Maps a score of 0 to 1 into 0.2 to 1 of the height below paddingTop, so even a zero
        // score sits above the bottom edge.
        val deflatedPercentage = verticalBuffer + prog * (1 - verticalBuffer)
        val percentageBehind = 1 - deflatedPercentage
        val pixelsBehind = percentageBehind * fullHeight
        val toPlaceY = toMoveUp + pixelsBehind
        val heightBehind = height - toPlaceY
        // Take a 500px view with a 48px top padding. A score of 0.5 gives 0.6, which places it
        // 180.8px below the padding at y 228.8. With animationPercentage at 0 the point starts at
        // y 500, the bottom edge, and it settles at 228.8 when the fraction reaches 1.
        return toPlaceY + (heightBehind * (1 - animationPercentage))
    }

    private fun initAnimation() {
        valueAnimator = ValueAnimator()
        valueAnimator.setFloatValues(0f, 1f)
        valueAnimator.duration = animationDuration.toLong()
        valueAnimator.interpolator = DecelerateInterpolator()
        // The view itself is the listener, so each frame goes through onAnimationUpdate.
        valueAnimator.addUpdateListener(this)
    }

    private fun startAnimation() {
        // An animation still running from an earlier start is stopped first.
        if (::valueAnimator.isInitialized) valueAnimator.cancel()
        // A new animator is built on every start, so its listener is added exactly once.
        initAnimation()
        valueAnimator.start()
    }

    /**
     * cache heavy calculations
     */
    private fun initialOnDraw() {
        fWidth = width.toFloat()
        fHeight = height.toFloat()
        passPlaceholderPaint = Paint().also {
            it.color = passPlaceholderColor
            it.strokeWidth = 3f.dpToPx(context.resources)
        }
        passPlaceholderTextPaint = Paint().also {
            it.color = passPlaceholderTextColor
            it.textSize = passPlaceholderTextSize
        }
        passPercentageTextWidth = passPlaceholderTextPaint.measureText(passPercentageText)
        passPercentageTextHeight = heightOfText(passPlaceholderTextPaint)
        testLinePaint = Paint().also {
            it.color = testLineColor
            it.strokeWidth = 3f.dpToPx(context.resources)
        }
        testDotPaint = Paint().also {
            it.color = testDotColor
        }
        labelPaint = Paint().also {
            it.textSize = labelTextSize
            it.color = labelColor
        }
        calculateValues()
        startAnimation()
    }

    private fun heightOfText(paint: Paint): Float {
        val bounds = Rect()
        // Always measures passPercentageText in the given paint, so label offsets use that
        // string's height at the label text size.
        paint.getTextBounds(passPercentageText, 0, passPercentageText.length, bounds)
        return bounds.height().toFloat()
    }

    private fun widthOfText(text: String, paint: Paint): Float {
        return paint.measureText(text, 0, text.length)
    }

    /**
     * Days are compared through their day/month/year strings, so the time of day is ignored. Dates
     * other than today and yesterday show as day and short month.
     */
    private fun getDateString(date: Date): String {
        val dateString = date.toFormatDDMMYYYY()
        val todayString = Date().toFormatDDMMYYYY()
        return if (dateString == todayString) {
            context.getString(R.string.today)
        } else {
            val cal = Date().toCal()
            cal.add(Calendar.DAY_OF_MONTH, -1)
            val yesterdayString = cal.time.toFormatDDMMYYYY()
            if (dateString == yesterdayString) {
                context.getString(R.string.yesterday)
            } else {
                val dateFormat = "dd MMM"
                date.toFormat(dateFormat)
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Nothing is drawn until startData has been called.
        if (start) {
            if (isInitialDraw) {
                initialOnDraw()
                isInitialDraw = false
            }
            // draw pass line
            canvas?.drawLine(0f, getY(passPercentage), fWidth, getY(passPercentage), passPlaceholderPaint)
            canvas?.drawText(passPercentageText, width - passPercentageTextWidth - 16f.dpToPx(context.resources), getY(passPercentage) + passPercentageTextHeight + 8f.dpToPx(context.resources), passPlaceholderTextPaint)

            // draw dots
            for (pair in graphValues) {
                val (_, x, value) = pair
                // A lone point is centred horizontally, ignoring its computed x.
                if (graphValues.size == 1) {
                    canvas?.drawOval(
                        scrollX + fWidth / 2 - dotRadius,
                        getY(value) - dotRadius,
                        scrollX + fWidth / 2 + dotRadius,
                        getY(value) + dotRadius, testDotPaint
                    )
                } else {
                    canvas?.drawOval(
                        scrollX + x - dotRadius,
                        getY(value) - dotRadius,
                        scrollX + x + dotRadius,
                        getY(value) + dotRadius,
                        testDotPaint
                    )
                }
            }

            // draw lines
            for (i in 0 until graphValues.size - 1) {
                val (_, x, value) = graphValues[i]
                val (_, x1, value1) = graphValues[i + 1]
                canvas?.drawLine(scrollX + x, getY(value), scrollX + x1, getY(value1), testLinePaint)
            }

            // draw labels
            var latestDate = ""
            var count = 0
            for (pair in graphValues) {
                count += 1
                val (date, x, value) = pair
                if (graphValues.size == 1) {
                    val text = getDateString(date)
                    canvas?.drawText(text, scrollX + (fWidth / 2) - widthOfText(text, labelPaint) - 3f.dpToPx(context.resources), getY(value) + heightOfText(labelPaint) + 10f.dpToPx(context.resources), labelPaint)
                } else {
                    val formatOfDate = date.toFormatDDMMYYYY()
                    // Only the first point of each day gets a label, so points later on the same
                    // day stay unlabelled.
                    if (latestDate != formatOfDate) {
                        when {
                            // count is 1-based, so graphValues[count - 2] is the previous point.
                            // The label ends 3dp left of the point and goes below it when the
                            // previous score is higher, otherwise above it.
                            count != 1 -> {
                                val graphLeftValue: Triple<Date, Float, Float> =
                                    graphValues[count - 2]
                                val text = getDateString(date)
                                // A higher previous score means the line descends into this point,
                                // so placing the text below keeps it clear of the line.
                                if (graphLeftValue.third > value) {
                                    canvas?.drawText(text, scrollX + x - widthOfText(text, labelPaint) - 3f.dpToPx(context.resources), getY(value) + heightOfText(labelPaint) + 10f.dpToPx(context.resources), labelPaint)
                                } else {
                                    canvas?.drawText(text, scrollX + x - widthOfText(text, labelPaint) - 3f.dpToPx(context.resources), getY(value) - heightOfText(labelPaint) - 2f.dpToPx(context.resources), labelPaint)
                                }
                            }
                            // This is reached only for the first point, and single-point graphs
                            // take the earlier branch. So graphValues[count] is the second point,
                            // and the label starts 2dp right of the point.
                            graphValues.size >= 2 -> {
                                val graphRightValue: Triple<Date, Float, Float> =
                                    graphValues[count]
                                val text = getDateString(date)
                                // When the next score is equal or higher, the line rises away from
                                // this point, so the label goes below it. Otherwise it goes above.
                                if (graphRightValue.third >= value) {
                                    canvas?.drawText(text, scrollX + x + 2f.dpToPx(context.resources), getY(value) + heightOfText(labelPaint) + 10f.dpToPx(context.resources), labelPaint)
                                } else {
                                    canvas?.drawText(text, scrollX + x + 2f.dpToPx(context.resources), getY(value) - heightOfText(labelPaint) - 2f.dpToPx(context.resources), labelPaint)
                                }
                            }
                            else -> {
                                val text = getDateString(date)
                                canvas?.drawText(text, scrollX + x + 2f.dpToPx(context.resources), getY(value) - (heightOfText(labelPaint) / 2), labelPaint)
                            }
                        }
                    }
                    latestDate = formatOfDate
                }
            }
        }
    }
}
