/*
 * Draws a ring of equal wedge sections that fill in one by one, then paints the scored wedges in a
 * second colour with the score number in the centre. Callers call setSections, optionally
 * setDarkMode and isDisqualified, and then setResultValue, which starts the background animator.
 * When that animator ends, its callback starts the result animator. Both animators write progress
 * fractions through onAnimationUpdate and invalidate the view, and onDraw turns those fractions
 * into arcs. Paints, size and angles are fixed on the first draw, so the settings they depend on
 * must be in place before it.
 */
package tmg.drivingtutor.utils.views

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import tmg.drivingtutor.R
import tmg.utilities.extensions.dpToPx

/**
 * Used to show sections of progress, a coloured fill has to be used otherwise it won't animate correctly,
 * so it's filled with the same colour as the content background
 */
class PieSectionView : View, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    // Set in code
    private var sections = 0
    /**
     * Read only when the paints are built on the first draw, so a later change leaves the filler
     * colour as it was.
     */
    private var darkMode = false
    private var scoreSections = 0
    /**
     * Score as a fraction of all sections, such as 3 of 5 giving 0.6; it is also the end value of
     * the result animator.
     */
    private var scoreFloat = 0f
    private var disqualified = false

    // Set in XML layout
    private var pieBackgroundColor = Color.BLUE
    private var pieResultColor = Color.CYAN

    // Drawing
    private var degrees = 72
    /**
     * Fallback values that onDraw replaces from sections; degrees uses integer division, so 7
     * sections give 51 degrees and leave 3 degrees of the circle uncovered.
     */
    private var sectionPercentage = 0.20f
    /**
     * Gap left at the start of each wedge; each arc sweeps degrees minus this, such as 72 - 5 =
     * 67.
     */
    private var angleSeparationDegrees = 5

    // Paint
    private lateinit var backgroundPaint: Paint
    private lateinit var resultPaint: Paint
    private lateinit var textPaint: Paint
    private lateinit var fillerPaint: Paint

    // Bounds
    private var canvasWidth = 0f
    private var canvasHeight: Float = 0f

    // Text bounds
    private var textWidth = 0f
    private var textHeight = 0f

    // Animate
    private val argbEvaluator = ArgbEvaluator()
    private var backgroundAnimator: ValueAnimator = ValueAnimator()
    private var resultAnimator: ValueAnimator = ValueAnimator()

    /**
     * Written by onAnimationUpdate and read by onDraw; the background runs from 0 to 1 and the
     * result runs from 0 to scoreFloat.
     */
    private var backgroundProgress = 0f
    private var resultProgress = 0f

    // Padding
    private var sectionPadding = 8f.dpToPx(resources)
    /**
     * Inset of the filler oval, which sets how thick the visible ring is.
     */
    private var sectionWidth = 16f.dpToPx(resources)

    // One off init
    private var initialised = false

    // region constructors
    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }
    // endregion

    /**
     * Get custom XML attrs if any
     */
    private fun initView(attrs: AttributeSet?) {
        // attrs is null for the code-only constructor, and the default colours below then apply.
        val a: TypedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.PieSectionView, 0, 0
        )
        try {
            pieBackgroundColor = a.getColor(R.styleable.PieSectionView_pieBackgroundColour, Color.BLUE)
            pieResultColor = a.getColor(R.styleable.PieSectionView_pieResultColour, Color.CYAN)
        } finally {
            // Recycling in finally returns the TypedArray even when reading a colour throws.
            a.recycle()
        }
    }

    /**
     * Set the number of sections for animation
     * @param sections
     */
    fun setSections(sections: Int) {
        this.sections = sections
    }

    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }

    /**
     * Start the animation
     */
    fun setResultValue(result: Int) {
        // This check comes before the division by sections below.
        if (sections == 0) {
            throw Exception("Please call setSections(sections) first with a number greater than 0!")
        }

        if (result > sections) {
            throw Exception("Score sections must be less than or equal to the total number of sections $sections")
        }

        scoreSections = result
        scoreFloat = result.toFloat() / sections
        // Each call restarts from the background stage; the result stage follows only when that
        // animation ends.
        startBackground()
    }

    fun isDisqualified(disqualified: Boolean = true) {
        this.disqualified = disqualified
    }

    /**
     * Start animation
     */
    private fun startBackground() {
        backgroundAnimator = ValueAnimator()
        backgroundAnimator.setFloatValues(0f, 1f)
        backgroundAnimator.duration = 800
        backgroundAnimator.addUpdateListener(this)
        // Only the background animator gets this listener, so onAnimationEnd fires for it alone
        // and chains on to the result stage.
        backgroundAnimator.addListener(this)
        backgroundAnimator.start()
    }

    /**
     * Start second animation
     */
    private fun startForeground() {
        resultAnimator = ValueAnimator()
        // Ends at scoreFloat rather than 1, so a score of 0 gives an empty range and
        // resultProgress stays at 0.
        resultAnimator.setFloatValues(0f, scoreFloat)
        resultAnimator.startDelay = 200
        resultAnimator.duration = 1000
        resultAnimator.interpolator = DecelerateInterpolator()
        resultAnimator.addUpdateListener(this)
        resultAnimator.start()
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float

        // A new animator is created on each start, so comparing against the current fields routes
        // each update to its own progress value.
        if (animation == backgroundAnimator) {
            backgroundProgress = value
        }

        if (animation == resultAnimator) {
            resultProgress = value
        }

        invalidate()
    }

    override fun onAnimationEnd(animation: Animator) {
        // Pins the background at exactly 1 so the equality check for the result stage in onDraw
        // passes.
        backgroundProgress = 1f
        startForeground()
    }

    /**
     * Cancel, start and repeat events need no handling.
     */
    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}


    /**
     * Draw sections using a background and foreground
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Init paint/images once only
        if (!initialised) {
            backgroundPaint = Paint()
            backgroundPaint.strokeWidth = 16f.dpToPx(resources)
            backgroundPaint.color = pieBackgroundColor

            resultPaint = Paint()
            resultPaint.strokeWidth = 16f.dpToPx(resources)
            resultPaint.color = pieResultColor

            fillerPaint = Paint()
            fillerPaint.color = if (darkMode) {
                ContextCompat.getColor(context!!, R.color.color_primary_dark)
            } else {
                ContextCompat.getColor(context!!, R.color.color_primary_light)
            }

            textPaint = Paint()
            textPaint.textSize = 32f.dpToPx(
                    resources
            )
            textPaint.alpha = 0
            textPaint.color = Color.WHITE

            // Can only do this after onDraw
            canvasWidth = width.toFloat()
            // Width and height are read once here, so a later size change does not resize the
            // drawing.
            canvasHeight = height.toFloat()
            // sections must be above zero before the first draw, or this divides by zero.
            degrees = 360 / sections
            sectionPercentage = 1f / sections

            // Work out text bounds
            textWidth = textPaint.measureText(scoreSections.toString())
            // Full line height from ascent to descent; a quarter of it lowers the baseline so the
            // number sits near the centre.
            textHeight = textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent

            initialised = true
        }

        val percent = backgroundProgress
        val resultPercent = resultProgress

        // PIE BACKGROUND
        for (i in 0 until sections) {
            // Section i appears once background progress passes its end; with 5 sections, the
            // third appears at 0.6.
            if (percent >= (i + 1) * sectionPercentage) {
                val finalAngleSeparationDegrees = (i * degrees) + angleSeparationDegrees
                // Start angles are shifted by -90 so the first wedge begins at twelve o'clock,
                // because the canvas measures 0 degrees at three o'clock.
                canvas?.drawArc(0f, 0f, canvasWidth, canvasHeight, finalAngleSeparationDegrees.toFloat() - 90f, (degrees - angleSeparationDegrees).toFloat(), true, backgroundPaint)
            }
        }

        // PIE RESULT
        if (backgroundProgress == 1f && resultProgress > 0f) {

            // Measured on the sections' whole-degree circle, e.g. 357 degrees for 7 sections.
            val resultDegrees = resultPercent * degrees * sections
            // Integer division counts how many whole wedges the result sweep has passed.
            val resultSegments = resultDegrees.toInt() / degrees
            // Caps full wedges at one fewer than the score, so the last scored wedge is drawn by
            // the partial arc below. For 3 of 5 at the end: 216 degrees, 216 / 72 = 3, capped to
            // 2.
            val completedSegments = if (resultSegments >= scoreSections) scoreSections - 1 else resultSegments

            for (i in 0 until completedSegments) {
                val finalAngleSeparationDegrees = (i * degrees) + angleSeparationDegrees
                canvas?.drawArc(0f, 0f, canvasWidth, canvasHeight, finalAngleSeparationDegrees.toFloat() - 90f, (degrees - angleSeparationDegrees).toFloat(), true, resultPaint)
            }

            val partial: Float = (degrees * completedSegments).toFloat()
            // The divisor reduces to degrees, so this equals resultDegrees minus partial; in the
            // example, 216 - 144 = 72.
            val completedDegrees: Float = degrees.toFloat() * ((resultDegrees - partial) / ((partial + degrees) - partial))
            // Starts where the full wedges stop and keeps the same gap, so the final sweep of 72 -
            // 5 = 67 matches a full wedge.
            canvas?.drawArc(0f, 0f, canvasWidth, canvasHeight, partial - 90f + angleSeparationDegrees, completedDegrees - angleSeparationDegrees, true, resultPaint)

            // resultProgress ends at scoreFloat: the text fades in fully by then, while the
            // disqualified colour blend stops at that fraction rather than reaching 1.
            textPaint.alpha = (255f * resultProgress / scoreFloat).toInt()
            if (disqualified) {
                val color = argbEvaluator.evaluate(resultProgress, pieResultColor, ContextCompat.getColor(context, R.color.hazard_perception_disqualified))
                // resultPaint keeps the blended colour, so the full wedges on the next frame use
                // it as well.
                resultPaint.color = (color as Int)
            }

        } else {
            // Reached while the background is still filling or when the score is 0, which also
            // keeps the fade above from dividing by a zero scoreFloat.
            textPaint.alpha = 0
        }

        // Draw background over sections to create appearance of segments
        val ovalWidthOffset = sectionWidth
        // Drawn after the wedges, this covers their centres in the filler colour and leaves a ring
        // sectionWidth thick, with the wedge gaps showing as separators.
        canvas?.drawOval(ovalWidthOffset, ovalWidthOffset, canvasWidth - ovalWidthOffset, canvasHeight - ovalWidthOffset, fillerPaint)

        // Draw score text
        canvas?.drawText(scoreSections.toString(), canvasWidth / 2f - textWidth / 2f, canvasHeight / 2f + textHeight / 4f, textPaint)
    }
}
